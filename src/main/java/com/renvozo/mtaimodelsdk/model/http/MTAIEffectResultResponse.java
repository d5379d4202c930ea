package com.renvozo.mtaimodelsdk.model.http;

import java.util.List;

/**
 * The server's answer to the effect strategy request: the effects with their models, the clean
 * policy for downloaded models and the dispatch switch.
 */
public class MTAIEffectResultResponse {
    private int code;
    private String message;
    public List<MTAIEffectResultItem> effect;
    public CleanPolicy clean_policy;
    public String aidispatch_switch;

    public static class CleanPolicy {
        public int main_switch;
        public int auto_release;
        public long expire_seconds;
        public List<String> white_list;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
