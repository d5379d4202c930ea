package player.listener;

public interface ReadyCheck{
    /**
     * @return true: 已经准备好 false: 还未准备好
     */
    boolean isReady();
}
