/*
 * Binds a list of academy items into rows that each show a title, the item's content and one media
 * view, picked by the item's type. Type "image" gets a bitmap downloaded off the main thread,
 * "video" gets a VideoView playing the item's url, and any other type gets the embedded YouTube
 * player. onCreateViewHolder inflates the row and the holder caches its child views once.
 * onBindViewHolder then toggles visibility so only one of the three media views shows.
 * DownloadImageTask fetches and decodes the image in the background and hands the bitmap to the
 * row's ImageView on the main thread.
 */
package com.dorbevia.delivery.ui.academy.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.academy.AcademyDetails
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.net.URL

class AcademyAdapter(private val academyList: List<AcademyDetails>, private val context: Context) :
    RecyclerView.Adapter<AcademyAdapter.AcademyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcademyViewHolder {
        return AcademyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_academy_list,
                parent,
                false
            )
        )
    }

    /**
     * Type matching is exact and case-sensitive, so a type such as "Image" or "" falls through to
     * the YouTube branch.
     */
    override fun onBindViewHolder(holder: AcademyViewHolder, position: Int) {
        holder.title.text = academyList[position].title
        holder.desc.text = academyList[position].content

        if (academyList[position].type.equals("image")) {
            holder.vidmedia.visibility = View.GONE
            holder.imagemedia.visibility = View.VISIBLE
            holder.videoLayout.visibility = View.GONE
            // A new task starts for every bind. Its bitmap is set on this ImageView whenever the
            // download finishes.
            DownloadImageTask(holder.imagemedia).execute(academyList[position].url)
        } else if (academyList[position].type.equals("video")) {
            holder.vidmedia.visibility = View.VISIBLE
            holder.imagemedia.visibility = View.GONE
            holder.videoLayout.visibility = View.GONE

            var videoView = holder.vidmedia
            // A new controller is built per bind and anchored to this row's VideoView, so its play
            // and seek controls appear over that view.
            val vidMediaController = MediaController(context)
            vidMediaController.setAnchorView(videoView)
            videoView.setMediaController(vidMediaController)
            videoView.setVideoPath(academyList[position].url)
            // This moves the video to 1 ms and leaves it paused. Playback begins only through the
            // tap listener below.
            videoView.seekTo(1)
            videoView.requestFocus()
            videoView.pause()

            // Each tap flips this video between start and pause.
            videoView.setOnClickListener {
                if (!videoView.isPlaying) {
                    videoView.start()
                } else {
                    videoView.pause()
                }
            }
        } else {
            holder.vidmedia.visibility = View.GONE
            holder.imagemedia.visibility = View.GONE
            holder.videoLayout.visibility = View.VISIBLE

            // The player is shared by every item its recycled holder shows: once it is ready, cue
            // the video of the holder's latest item.
            holder.videoid = academyList[position].videoid
            holder.ytPlayer.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
                override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                    youTubePlayer.cueVideo(holder.videoid, 0f)
                }
            })

        }
    }

    /**
     * One row per list entry. An empty list shows no rows.
     */
    override fun getItemCount() = academyList.size

    /**
     * Looks up the child views once per inflated row. The same fields are then reused every time
     * the holder is rebound.
     */
    class AcademyViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {
        var title: TextView = layout.findViewById(R.id.academyTitle)
        var desc: TextView = layout.findViewById(R.id.academyDesc)
        var imagemedia: ImageView = layout.findViewById(R.id.ivacademyMedia)
        var vidmedia: VideoView = layout.findViewById(R.id.vvacademyMedia)
        var videoLayout = layout.findViewById<LinearLayout>(R.id.ll_youtubePlayer)
        var ytPlayer = layout.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        /**
         * Starts empty and is overwritten on each YouTube bind. The ready callback reads this
         * field at call time, not a value captured at bind time.
         */
        var videoid = ""

    }

    /**
     * doInBackground runs on a worker thread and onPostExecute runs on the main thread. Only the
     * latter may touch the ImageView.
     */
    class DownloadImageTask(var bmImage: ImageView) : AsyncTask<String, Void, Bitmap?>() {

        override fun doInBackground(vararg urls: String): Bitmap? {
            // Only the first argument is used, matching the single url passed by execute.
            val urldisplay = urls[0]
            var mIcon11: Bitmap? = null
            // A failure to open or decode the stream is logged and leaves the result null rather
            // than crashing the worker.
            try {
                val inputStream = URL(urldisplay).openStream()
                // use closes the stream after decoding. decodeStream yields null for data that
                // isn't a decodable image.
                mIcon11 = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Log.e("Error", e.message)
                e.printStackTrace()
            }

            return mIcon11
        }

        override fun onPostExecute(result: Bitmap?) {
            // A null result clears the ImageView's image.
            bmImage.setImageBitmap(result)
        }
    }

}
