package apm.strategy;

/**
 * The APM server's reply to an upload: the HTTP code (0 when the request failed) and the body.
 */
public class ApmResponse {
    private final int code;
    private final String body;

    public ApmResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    /** What went wrong when the request failed (code 0), else null. */
    public String getErrorInfo() {
        return code == 0 ? body : null;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "ApmResponse{code=" + code + ", body=" + body + "}";
    }
}
