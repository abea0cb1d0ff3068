package com.obratec.ezloading.Response;

/**
 * Reply of getLatLonFromAddress. Nothing in the app reads it, so it holds no fields.
 */
public class AddressToLatLonResponse {
}
