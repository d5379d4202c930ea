// Stand-in for the vendor upload SDK's user-agent builder: names the upload and the page it came
// from.
package custom;

public final class UserAgentBuilder {
    private UserAgentBuilder() {
    }

    public static String buildUserAgent(String srcName, String accessPage) {
        return "puff/" + srcName + (accessPage == null || accessPage.isEmpty() ? "" : " (" + accessPage + ")");
    }
}
