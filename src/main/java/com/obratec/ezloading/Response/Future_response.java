/*
 * Wraps the list that Gson reads from the reply's "result" array.
 */
package com.obratec.ezloading.Response;

import com.obratec.ezloading.Model.Future_Result;

import java.util.List;

/**
 * Reply of get_user_ongoing_order.
 */
public class Future_response {
    private List<Future_Result> result;

    public List<Future_Result> getResult() {
        return result;
    }
}
