/*
 * Opens a lesson tapped in DashboardVideoAdapter, after a two-second guard shared through the
 * adapter's lastClickTime. A null course shows the adapter's course-not-exist dialog. Otherwise
 * the lesson type picks the screen: "Folder" opens the video list for that folder, "Video" the
 * standard player, and "Hlss3", "Vim" or "Original" the HLS player. All extras go into one Bundle
 * that is attached to the Intent just before the activity starts, and any exception ends in the
 * generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class LessonClickListener implements View.OnClickListener {
    final ParseObject video;
    final ParseObject course;
    final String type;
    final DashboardVideoAdapter adapter;
    final String courseTitle;

    LessonClickListener(final DashboardVideoAdapter adapter, ParseObject course, String type, ParseObject video, String courseTitle) {
        this.adapter = adapter;
        this.course = course;
        this.type = type;
        this.video = video;
        this.courseTitle = courseTitle;
    }

    @Override
    public void onClick(View view) {
        try {
            // Taps within 2000 ms of the previous accepted tap on this adapter do nothing; e.g.
            // with the last tap at 10000 ms, a tap at 11200 ms is ignored.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 2000L) {
                adapter.lastClickTime = SystemClock.elapsedRealtime();

                if (course != null) {
                    Bundle bundle = new Bundle();
                    Intent intent = null;

                    // A folder opens a nested list: the folder's own object id is passed as the
                    // parent folder, and the paid type is set to the localized free label.
                    if (type.equals("Folder")) {
                        ParseObject subjectPtr = video.getParseObject("SubjectsPtr");
                        intent = new Intent(adapter.context, VideosListAct.class);
                        bundle.putString("courseId", course.getObjectId());
                        bundle.putString("SubjectId", subjectPtr.getObjectId());
                        bundle.putString("ParentFolder", video.getObjectId());
                        bundle.putString("VideoPaidType", adapter.context.getString(R.string.lbl_free));
                    } else {
                        if (type.equals("Video")) {
                            intent = new Intent(adapter.context, VideoPlayAct.class);
                            bundle.putString("VideoPaidType", adapter.context.getString(R.string.lbl_free));
                        } else if (type.equals("Hlss3") || type.equals("Vim") || type.equals("Original")) {
                            intent = new Intent(adapter.context, HLSVideoPlayAct.class);
                            bundle.putString("type", type);
                            bundle.putString("vObjectId", video.getObjectId());
                            // Original-file playback needs a URL; an empty one stops here with the
                            // error toast before any screen is started.
                            if (type.equals("Original")) {
                                String originalFileURL = video.getString("OriginalFileURL");
                                if (originalFileURL.isEmpty()) {
                                    Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                bundle.putString("OriginalFileURL", originalFileURL);
                            }

                        }
                        // Both player screens get the same course, subject and video details. The
                        // course title comes from the constructor argument, not from the course
                        // object.
                        ParseObject subjectPtr = video.getParseObject("SubjectsPtr");
                        bundle.putString("courseId", course.getObjectId());
                        bundle.putString("CourseTitle", courseTitle);
                        bundle.putString("SubjectId", subjectPtr.getObjectId());
                        bundle.putString("SubjectName", subjectPtr.getString("SubjectName"));
                        bundle.putString("VideoUrl", video.getString("VideoUrl"));
                        bundle.putString("VideoName", video.getString("VideoName"));
                        bundle.putString("VideoDesc", video.getString("VideoDesc"));
                    }

                    intent.putExtras(bundle);
                    adapter.context.startActivity(intent);

                } else {
                    adapter.showCourseNotExistDialog();
                }

            }
        } catch (Exception e) {
            AppLogger.error(DashboardVideoAdapter.TAG, "holder.layoutMain.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
