/*
 * Converts an address string into coordinates on a background thread and reports the result
 * through a Handler. Each call starts a new thread, which asks Geocoder for at most one match. The
 * thread always posts one message to the handler, carrying either "lat##lon" or a readable failure
 * text under the "address" key.
 */
package com.obratec.ezloading.Other;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodingLocation
{
	private static final String TAG = "GeocodingLocation";


	public static void getAddressFromLocation(final String locationAddress,
			final Context context, final Handler handler)
	{
		// Geocoder lookups block on I/O, which is why the lookup runs on its own thread and not on
		// the caller's.
		Thread thread = new Thread()
		{
			/**
			 * Each lookup keeps its own result, so lookups running at the same time can't mix them.
			 * The bundle built in finally reads them back.
			 */
			double longi;
			double lati;

			@Override
			public void run()
			{
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
				String result = null;
				try
				{
					List<Address> addressList = geocoder.getFromLocationName(
							locationAddress, 1);
					// Only the first match is used. A null or empty list leaves result null, which
					// sends the failure text.
					if (addressList != null && addressList.size() > 0)
					{
						Address address = addressList.get(0);
						lati = address.getLatitude();
						longi = address.getLongitude();


						// This text only marks success, because the bundle sends lati and longi
						// instead. For example, 18.5 and 73.8 become "18.5##73.8".
						StringBuilder sb = new StringBuilder();
						sb.append(address.getLatitude()).append("\n");
						sb.append(address.getLongitude()).append("\n");

						result = sb.toString();
					}
				} catch (IOException e)
				{
					Log.e(TAG, "Unable to connect to Geocoder", e);
				} finally
				{
					Message message = Message.obtain();
					message.setTarget(handler);
					if (result != null)
					{
						// The message's what field is 1 for both success and failure, so the
						// handler must tell them apart by content, for example by looking for
						// "##".
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("address", lati + "##" + longi);
						message.setData(bundle);
					} else
					{
						message.what = 1;
						Bundle bundle = new Bundle();
						result = "Address: " + locationAddress 
								+ "\n Unable to get Latitude and Longitude for this address location.";
						bundle.putString("address", result);
						message.setData(bundle);
					}
					// The message is delivered on the handler's own looper thread, not on this
					// background thread.
					message.sendToTarget();
				}
			}
		};
		thread.start();
	}
}
