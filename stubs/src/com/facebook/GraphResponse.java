// Stand-in for the Facebook SDK's GraphResponse: a JSON array answer or an error.
package com.facebook;

import org.json.JSONArray;

public final class GraphResponse {
    private final JSONArray jsonArray;
    private final FacebookRequestError error;

    public GraphResponse(JSONArray jsonArray, FacebookRequestError error) {
        this.jsonArray = jsonArray;
        this.error = error;
    }

    public JSONArray getJSONArray() {
        return jsonArray;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
