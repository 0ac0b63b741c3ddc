// Stand-in for at.huber.youtubeExtractor.VideoMeta (youtubeExtractor, not served): a video's title.
package at.huber.youtubeExtractor;

public class VideoMeta {
    private final String title;

    public VideoMeta(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
