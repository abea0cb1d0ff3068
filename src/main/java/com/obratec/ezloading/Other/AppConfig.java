package com.obratec.ezloading.Other;

import com.obratec.ezloading.Connection.LoadInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfig {
    private static LoadInterface loadInterface;
    private static Retrofit retrofit;

  /**
   * Lazy and unsynchronised. Two threads calling this at the same moment may each build a
   * Retrofit, and the last assignment wins.
   */
  private static Retrofit getClient() {
    if (retrofit == null) {
            // Retrofit requires the base URL to end with "/". Endpoint paths in LoadInterface are
            // resolved against it. The system property ezloading.base_url may point it elsewhere.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("ezloading.base_url", "https://api.example/")).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * The service proxy is created once and reused for every later call.
     */
    public static LoadInterface loadInterface() {
        if (loadInterface == null) {
            loadInterface = getClient().create(LoadInterface.class);
        }
        return loadInterface;
    }
}
