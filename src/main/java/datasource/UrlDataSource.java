package datasource;

/**
 * A player's data source: hands the player the url to open (VideoPlayerControl.setDataSource).
 */
public interface UrlDataSource {
    String getUrl();
}
