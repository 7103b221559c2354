/*
 * A small stand-in for the signature pad library io.github.joelkanyi:sain, which is not served
 * here. It has only what the app calls: a pad that draws the finger strokes, and the actions that
 * clear it or hand the drawing back as an ImageBitmap.
 */
package io.github.joelkanyi.sain

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

enum class SignatureAction { CLEAR, COMPLETE }

private const val STROKE = 8f

/**
 * The pad, then [actions], which gets the function that applies a [SignatureAction]. COMPLETE
 * calls [onComplete] with the strokes drawn black on white; with nothing drawn it does nothing.
 */
@Composable
fun Sain(
    modifier: Modifier = Modifier,
    onComplete: (ImageBitmap) -> Unit,
    actions: @Composable (action: (SignatureAction) -> Unit) -> Unit
) {
    val strokes = remember { mutableStateListOf<List<Offset>>() }
    val size = remember { IntArray(2) }
    Column(modifier) {
        Canvas(
            Modifier.fillMaxWidth().height(250.dp).background(Color.White).testTag("sain")
                .onSizeChanged { s: IntSize -> size[0] = s.width; size[1] = s.height }
                .pointerInput(Unit) {
                    detectDragGestures(
                        onDragStart = { strokes.add(listOf(it)) },
                        onDrag = { change, _ -> strokes[strokes.lastIndex] = strokes.last() + change.position }
                    )
                }
        ) {
            strokes.forEach { line ->
                line.zipWithNext { a, b -> drawLine(Color.Black, a, b, STROKE, StrokeCap.Round) }
            }
        }
        actions { action ->
            when (action) {
                SignatureAction.CLEAR -> strokes.clear()
                SignatureAction.COMPLETE -> if (strokes.isNotEmpty() && size[0] > 0 && size[1] > 0) {
                    val image = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).asImageBitmap()
                    val canvas = Canvas(image)
                    val paint = Paint().apply { color = Color.White }
                    canvas.drawRect(0f, 0f, size[0].toFloat(), size[1].toFloat(), paint)
                    paint.color = Color.Black
                    paint.strokeWidth = STROKE
                    paint.strokeCap = StrokeCap.Round
                    strokes.forEach { line -> line.zipWithNext { a, b -> canvas.drawLine(a, b, paint) } }
                    onComplete(image)
                }
            }
        }
    }
}
