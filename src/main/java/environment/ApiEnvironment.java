package environment;

/**
 * The model server environment (0 online, 1 pre, 2 dev), set by MTAIModelKit.setDevEnv.
 */
public class ApiEnvironment {
    public static volatile int current;
}
