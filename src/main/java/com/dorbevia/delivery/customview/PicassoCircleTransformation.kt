package com.dorbevia.delivery.customview

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Crops the image to the largest centred circle; the corners become transparent.
 */
class PicassoCircleTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // For example, a 300x200 bitmap gives size 200, x 50 and y 0, keeping the middle 200x200
        // square.
        val size = Math.min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // Picasso requires the source to be recycled when a different bitmap is returned.
        if (squared !== source) {
            source.recycle()
        }

        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val radius = size / 2f
        Canvas(circle).drawCircle(radius, radius, radius, paint)
        // squared is only read through the shader and is never returned, so it is freed once
        // drawn.
        squared.recycle()
        return circle
    }

    override fun key(): String {
        // Picasso caches results by this key, so it must change if the output changes.
        return "circle"
    }
}
