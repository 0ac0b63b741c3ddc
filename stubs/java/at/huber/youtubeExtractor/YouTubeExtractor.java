// Stand-in for at.huber.youtubeExtractor.YouTubeExtractor (youtubeExtractor, not served): YouTube
// cannot be reached from here, so every extraction ends, on the main thread, with no streams and no
// metadata (null, null), as the library reports a failed extraction.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public abstract class YouTubeExtractor {

    public YouTubeExtractor(Context context) {
    }

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        new Handler(Looper.getMainLooper()).post(() -> onExtractionComplete(null, null));
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
