/*
 * Tracks a user's media selection in an album picker. Selected items are kept in an ordered list,
 * plus two Uri-keyed maps: one counts how many times each Uri was selected and one holds its
 * 1-based position in that list. Limits and the media-type mode come from OptionalArgs, set by
 * applyOptionalArgs, which may also seed the selection from a saved list. Every add or remove goes
 * through addToList or removeFromList, which keep the image count, the video count and the total
 * video duration in step with the list. Those totals feed the limit checks and the tip strings.
 */
package com.talralor.genme.album.viewmodel

import livedata.EffectLiveData
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.res.ResourceUtils
import com.talralor.genme.album.R
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.data.bean.album.OptionalArgs
import com.talralor.genme.lifecycle.BaseViewModel
import java.util.Locale

class AlbumSelectionViewModel : BaseViewModel() {

    private var optionalArgs = OptionalArgs()

    private var imageCount = 0
    private var videoCount = 0

    private var selectedDuration = 0L

    fun getOptionalArgs(): OptionalArgs {
        return optionalArgs
    }

    fun getMaxSelectedTips(): String {
        // A maxSelected of zero or less yields an empty string instead of a formatted tip.
        if (optionalArgs.maxSelected <= 0) {
            return ""
        }
        return String.format(
            Locale.ENGLISH,
            ResourceUtils.getString(R.string.album_max_selected_tips),
            optionalArgs.maxSelected
        )
    }

    val selectedState = MutableLiveData(false)

    private val mediaEvent = EffectLiveData<AlbumMedia>()

    private val bottomPanelExpandState = MutableLiveData(false)

    fun getBottomPanelExpandState(): MutableLiveData<Boolean> = bottomPanelExpandState

    /**
     * A null value counts as collapsed.
     */
    fun isBottomPanelExpanded(): Boolean = bottomPanelExpandState.value == true

    private val selectedCounts = mutableMapOf<Uri, Int>()
    private val selectedPositions = mutableMapOf<Uri, Int>()
    val selectedMedia = mutableListOf<AlbumMedia>()

    fun getItemPosition(item: AlbumMedia): Int {
        // Returns the 1-based position stored when the item was selected, so the third item added
        // gets 3. It returns 0 when the item has no Uri or is not selected.
        return item.imageUri ?.let { selectedPositions[it] } ?: 0
    }

    fun getImageCount(): Int {
        return imageCount
    }

    fun getImportTips(): String {
        // mediaType 0 reports the image count and 1 reports the video count. Any other value
        // reports both, video count first.
        val tips = when (optionalArgs.mediaType) {
            0 -> {
                String.format(
                    Locale.ENGLISH,
                    ResourceUtils.getString(R.string.album_import),
                    imageCount
                )
            }
            1 -> {
                String.format(
                    Locale.ENGLISH,
                    ResourceUtils.getString(R.string.album_import_video_tips),
                    videoCount
                )
            }
            else -> {
                String.format(
                    Locale.ENGLISH,
                    ResourceUtils.getString(R.string.album_import_media_tips),
                    videoCount, imageCount
                )
            }
        }
        return tips
    }

    fun getMediaEvent(): EffectLiveData<AlbumMedia> {
        return mediaEvent
    }

    fun hasSelected(): Boolean {
        return selectedMedia.isNotEmpty()
    }

    fun isSelected(media: AlbumMedia?): Boolean {
        val uri = media?.imageUri ?: return false
        // Membership is by Uri key, so two AlbumMedia objects with the same Uri count as the same
        // selection.
        return selectedCounts.containsKey(uri)
    }

    fun isMaxSelectedReached(): Boolean {
        if (optionalArgs.isMaxSelectedCountNoLimit()) {
            return false
        }
        // The limit is reached when the list size equals or exceeds maxSelected; with maxSelected
        // 9 and 9 items this returns true.
        return selectedMedia.size >= optionalArgs.maxSelected
    }

    fun isMaxDurationReached(): Boolean {
        if (optionalArgs.isMaxSelectedDurationNoLimit()) {
            return false
        }
        // selectedDuration is the sum of the durations of selected videos; images add nothing to
        // it.
        return selectedDuration >= optionalArgs.maxSelectedDuration
    }

    fun isSelectionValid(): Boolean {
        return isMinSelectedCountMet() && isMinDurationMet()
    }

    fun isMinSelectedCountMet(): Boolean {
        if (optionalArgs.isMinSelectedCountNoLimit()) {
            return true
        }
        return selectedMedia.size >= optionalArgs.minSelected
    }

    fun isMinDurationMet(): Boolean {
        if (optionalArgs.isMinSelectedDurationNoLimit()) {
            return true
        }
        return selectedDuration >= optionalArgs.minSelectedDuration
    }

    fun applyOptionalArgs(optionalArgs: OptionalArgs) {
        this.optionalArgs = optionalArgs

        if (optionalArgs.selectedMediaList.isNotEmpty()) {
            // The cast does not copy, and restoreSelected clears the list it receives, so the
            // args' own selectedMediaList is emptied after restoring.
            restoreSelected(optionalArgs.selectedMediaList as MutableList<AlbumMedia>)

            // selectedState only records whether the args arrived with a preselection; selectMedia
            // and removeMedia do not update it.
            selectedState.setValue(true)
        } else {
            selectedState.setValue(false)
        }
    }

    fun restoreSelected(savedSelected: MutableList<AlbumMedia>) {
        // Items without a Uri are skipped entirely, so they are neither counted nor added to the
        // list.
        savedSelected.forEach { media ->
            media.imageUri?.let { uri ->
                selectedCounts[uri] = 1
                // The position is the list size before adding plus one. A repeated Uri is appended
                // again, keeps a count of 1, and takes the later position.
                selectedPositions[uri] = selectedMedia.size + 1
                addToList(selectedMedia, media)
            }
        }
        savedSelected.clear()
    }

    fun selectMedia(albumMedia: AlbumMedia, uri: Uri) {
        // Selecting the same Uri twice raises its count to 2 and appends the item again, and the
        // position map then points at the latest copy.
        selectedCounts[uri] = selectedCounts.getOrDefault(uri, 0) + 1
        selectedPositions[uri] = selectedMedia.size + 1
        addToList(selectedMedia, albumMedia)
    }

    fun removeMedia(albumMedia: AlbumMedia, uri: Uri, index: Int): Int {
        // The Uri's map entries are dropped only once its count falls to zero or below; removing
        // an unselected Uri gives -1 and just removes nothing.
        val count = selectedCounts.getOrDefault(uri, 0) - 1
        if (count <= 0) {
            selectedCounts.remove(uri)
            selectedPositions.remove(uri)
        } else {
            selectedCounts[uri] = count
        }
        // result is the index actually used, or -1 when the item was not found. In that case the
        // loop below starts at -1, skips it through getOrNull, and renumbers the whole list.
        val result = removeFromList(selectedMedia, albumMedia, index)

        // 更新后续位置
        for (i in result until selectedMedia.size) {
            // Every item from the removed index onward shifted left by one, so its 1-based
            // position becomes i + 1; removing index 1 from [A, B, C] sets C to 2.
            selectedMedia.getOrNull(i)?.imageUri?.let {
                selectedPositions[it] = i + 1
            }
        }
        return result
    }

    fun removeFromList(
        list: MutableList<AlbumMedia>,
        item: AlbumMedia,
        index: Int
    ): Int {
        var index = index
        // An index of -1 means the caller does not know the position, so the list is searched by
        // equality and the first match is used.
        if (index == -1) {
            index = list.indexOf(item)
        }
        // An out-of-range index leaves the list and all counters unchanged, but it is still
        // returned as given.
        if (index >= 0 && index < list.size) {
            list.removeAt(index)
            if (item.isVideo) {
                videoCount--
                selectedDuration -= item.duration
            } else {
                imageCount--
            }
        }
        return index
    }

    fun addToList(list: MutableList<AlbumMedia>, item: AlbumMedia) {
        // Counters and duration change only here and in removeFromList, so every change to
        // selectedMedia must go through these two methods to keep the totals right.
        list.add(item)
        if (item.isVideo) {
            videoCount++
            selectedDuration += item.duration
        } else {
            imageCount++
        }
    }

    fun getSelectedCount(): Int {
        return selectedMedia.size
    }

    fun getMaxSelected(): Int {
        return optionalArgs.maxSelected
    }

    fun getMaxSelectedHours(): Long {
        val maxSelectedDuration = optionalArgs.maxSelectedDuration
        // Integer division truncates toward whole hours: 5,400,000 ms gives 1.
        return maxSelectedDuration / (3600 * 1000)
    }

    fun getMaxSelectedMinutes(): Long {
        val maxSelectedDuration = optionalArgs.maxSelectedDuration
        // Returns total minutes, not the remainder after hours, so 5,400,000 ms gives 90.
        return maxSelectedDuration / (60 * 1000)
    }

    fun getMaxDurationTips(): String {
        val hours = getMaxSelectedHours()
        // A cap of one hour or more is shown in whole hours, so 90 minutes shows as 1. Shorter
        // caps are shown in minutes, so 30 minutes shows as 30.
        return if (hours >= 1) {
            ResourceUtils.getResources().getString(
                R.string.album_import_media_out_of_max_selected_duration_tips,
                hours
            )
        } else {
            val minutes = getMaxSelectedMinutes()
            ResourceUtils.getResources().getString(
                R.string.album_import_media_out_of_max_selected_duration_minutes_tips,
                minutes
            )
        }
    }
}
