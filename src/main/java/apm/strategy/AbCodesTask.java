/*
 * Wraps an A/B codes JSON string in a Runnable so ApmEnvironment.setAbCodes parses and stores it
 * on an executor thread.
 */
package apm.strategy;

class AbCodesTask implements Runnable {
    final ApmEnvironment.ApmGlobalReceiver receiver;
    final String abCodesJson;

    AbCodesTask(ApmEnvironment.ApmGlobalReceiver receiver, String abCodesJson) {
        this.receiver = receiver;
        this.abCodesJson = abCodesJson;
    }

    @Override
    public void run() {
        ApmEnvironment.setAbCodes(abCodesJson);
    }
}
