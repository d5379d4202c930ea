/*
 * Request body for the lib_rule_check endpoint, with the same effect names and base info as the
 * rule_check request. It takes its URL from ApiEnvironment.current.
 */
package com.renvozo.mtaimodelsdk.model.http;

import com.renvozo.mtaimodelsdk.common.http.entity.BasicRequest;

import environment.ApiEnvironment;

import java.util.ArrayList;

public class MTAILibModelRequest extends BasicRequest {

    public ArrayList<String> effect;
    public MTAIEffectModelInfoRequest base_info;

    @Override
    public String getHttpRequestPath() {
        // 0 picks the main host, 1 the -pre host and 2 the lab api_dev path. Any other value, e.g.
        // 7, falls back to the same URL as 0.
        if (ApiEnvironment.current == 0) {
            return "https://openapi.aimodel.example/api/lib_rule_check";
        } else if (ApiEnvironment.current == 1) {
            return "https://openapi-pre.aimodel.example/api/lib_rule_check";
        } else if (ApiEnvironment.current == 2) {
            return "https://openapi.lab.example/api_dev/lib_rule_check";
        } else {
            return "https://openapi.aimodel.example/api/lib_rule_check";
        }
    }
}
