/*
 * Binds an inflated album item layout whose root is a ConstraintLayout to typed references for its
 * ten child views. The static bind method finds each child by resource ID in a fixed order and
 * stops at the first one that is absent, throwing an exception that names that ID. Only when all
 * ten are found does it call the private constructor. Callers therefore get either a binding whose
 * public view fields are all non-null or no binding at all, and getRoot hands back the same root
 * view that was passed to bind.
 */
package app.album.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talralor.genme.album.R;
import com.talralor.genme.basecamera.widget.CircleRingProgress;
import com.talralor.genme.ttf.IconFontView;
import com.talralor.genme.widget.RoundImageView;
import com.talralor.genme.widget.StrokeTextView;
import com.talralor.genme.widget.round.RoundTextView;

public final class AlbumItemBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the view bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView goDetailIcon;

    @NonNull
    public final IconFontView videoTagIcon;

    @NonNull
    public final RoundImageView mediaThumbnail;

    @NonNull
    public final RoundImageView mediaThumbnailCover;

    @NonNull
    public final CircleRingProgress downloadProgress;

    @NonNull
    public final RoundTextView selectTagImport;

    @NonNull
    public final IconFontView selectTagTick;

    @NonNull
    public final RoundTextView videoCutDemo;

    @NonNull
    public final StrokeTextView videoDuration;

    /**
     * Declared as a plain View, so a view of any type with this ID satisfies the lookup. For the
     * other fields, the found view must match the declared type or the assignment in bind fails
     * with a ClassCastException.
     */
    @NonNull
    public final View disableMask;

    private AlbumItemBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatImageView goDetailIcon,
                             @NonNull IconFontView videoTagIcon,
                             @NonNull RoundImageView mediaThumbnail,
                             @NonNull RoundImageView mediaThumbnailCover,
                             @NonNull CircleRingProgress downloadProgress,
                             @NonNull RoundTextView selectTagImport,
                             @NonNull IconFontView selectTagTick,
                             @NonNull RoundTextView videoCutDemo,
                             @NonNull StrokeTextView videoDuration,
                             @NonNull View disableMask) {
        this.rootView = rootView;
        this.goDetailIcon = goDetailIcon;
        this.videoTagIcon = videoTagIcon;
        this.mediaThumbnail = mediaThumbnail;
        this.mediaThumbnailCover = mediaThumbnailCover;
        this.downloadProgress = downloadProgress;
        this.selectTagImport = selectTagImport;
        this.selectTagTick = selectTagTick;
        this.videoCutDemo = videoCutDemo;
        this.videoDuration = videoDuration;
        this.disableMask = disableMask;
    }

    /**
     * Each lookup searches the descendants of rootView for one ID, and the next lookup is nested
     * inside its null check, so the first missing view ends the search. The root itself is cast,
     * not checked: a root that is not a ConstraintLayout passes every lookup and then fails with a
     * ClassCastException at construction.
     */
    @NonNull
    public static AlbumItemBinding bind(@NonNull View rootView) {
        // The single id variable is reassigned before every lookup, so when a check fails it still
        // holds the ID that was not found. For example, if the thumbnail cover is absent, id is
        // R.id.iv_media_thumbnail_cover when control falls through to the throw.
        int id = R.id.iv_album_go_detail;
        AppCompatImageView goDetailIcon = ViewBindings.findChildViewById(rootView, id);
        if (goDetailIcon != null) {
            id = R.id.iv_album_video_tag;
            IconFontView videoTagIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoTagIcon != null) {
                id = R.id.iv_media_thumbnail;
                RoundImageView mediaThumbnail = ViewBindings.findChildViewById(rootView, id);
                if (mediaThumbnail != null) {
                    id = R.id.iv_media_thumbnail_cover;
                    RoundImageView mediaThumbnailCover = ViewBindings.findChildViewById(rootView, id);
                    if (mediaThumbnailCover != null) {
                        id = R.id.pb_download_progress;
                        CircleRingProgress downloadProgress = ViewBindings.findChildViewById(rootView, id);
                        if (downloadProgress != null) {
                            id = R.id.tv_select_tag_import;
                            RoundTextView selectTagImport = ViewBindings.findChildViewById(rootView, id);
                            if (selectTagImport != null) {
                                id = R.id.tv_select_tag_tick;
                                IconFontView selectTagTick = ViewBindings.findChildViewById(rootView, id);
                                if (selectTagTick != null) {
                                    id = R.id.tv_video_cut_demo;
                                    RoundTextView videoCutDemo = ViewBindings.findChildViewById(rootView, id);
                                    if (videoCutDemo != null) {
                                        id = R.id.tv_video_duration;
                                        StrokeTextView videoDuration = ViewBindings.findChildViewById(rootView, id);
                                        if (videoDuration != null) {
                                            id = R.id.v_album_disable_mask;
                                            View disableMask = ViewBindings.findChildViewById(rootView, id);
                                            if (disableMask != null) {
                                                return new AlbumItemBinding((ConstraintLayout) rootView, goDetailIcon, videoTagIcon, mediaThumbnail, mediaThumbnailCover, downloadProgress, selectTagImport, selectTagTick, videoCutDemo, videoDuration, disableMask);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its full resource name (package, type and entry) so the
        // exception message says which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
