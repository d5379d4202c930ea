package dd;

import com.renvozo.library.mtmediakit.model.MTVideoSectionInfo;

/** Told how a video saved in sections goes, section by section. */
public interface SaveListener {
    void onSectionStart(MTVideoSectionInfo section);

    void onSectionProgress(MTVideoSectionInfo section, long current);

    void onSectionComplete(MTVideoSectionInfo section);

    void onSectionCancel(MTVideoSectionInfo section, boolean lastSection);

    void onAllSectionsComplete();
}
