/*
 * Carries the list of completed orders under result; the tracking test rebuilds it with Gson.
 */
package com.obratec.ezloading.Response;

import com.obratec.ezloading.Model.Previous_Result;

import java.util.List;

/**
 * Reply of get_user_complete_order.
 */
public class Previous_response {
    private List<Previous_Result> result;

    public List<Previous_Result> getResult() {
        return result;
    }
}
