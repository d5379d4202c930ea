package com.renvozo.mtaimodelsdk;

/** Once the strategy is fetched again, fetches the effect's models once more, with no further re-request. */
class StrategyFetchTask implements Runnable {
    final StrategyResultListener listener;

    StrategyFetchTask(StrategyResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.kit.asyncFetchModel(listener.name, Boolean.TRUE, listener.callback);
    }
}
