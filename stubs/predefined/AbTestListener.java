// Stand-in for the A/B testing SDK's listener: told when the codes were requested and when they changed.
package predefined;

public interface AbTestListener {
    void onAbTestResponse(boolean succeeded, String abCodes);

    void onAbInfoChanged(String abInfo);
}
