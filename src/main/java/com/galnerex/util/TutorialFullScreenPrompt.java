/*
 * Draws a tutorial prompt background as a plain rectangle. The rectangle covers the clip bounds
 * or, without clipping, the full display size taken from the prompt's resources. prepare fixes the
 * rectangle, setColour sets the paint and its base alpha, and update scales that alpha and
 * rebuilds the path that getPath returns. contains makes any touch inside the rectangle count as
 * inside the background.
 */
package com.galnerex.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

/**
 * Tutorial prompt background that covers the whole screen (or the clip bounds) in the prompt's
 * background colour, fading with the prompt, so the tutorial text stands on a uniform dim layer.
 */
public class TutorialFullScreenPrompt extends PromptBackground {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path path = new Path();
    private int baseAlpha = 255;

    @Override
    public void setColour(int colour) {
        paint.setColor(colour);
        baseAlpha = Color.alpha(colour);
    }

    @Override
    public void prepare(PromptOptions options, boolean clipToBounds, Rect clipBounds) {
        if (clipToBounds) {
            bounds.set(clipBounds);
        } else {
            DisplayMetrics metrics = options.getResourceFinder().getResources().getDisplayMetrics();
            bounds.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
    }

    @Override
    public void update(PromptOptions options, float revealModifier, float alphaModifier) {
        // alphaModifier scales the colour's own alpha rather than full opacity, so a colour with
        // alpha 128 at modifier 0.5 draws at 64. revealModifier is ignored, so the rectangle keeps
        // its full size throughout.
        paint.setAlpha((int) (baseAlpha * alphaModifier));
        path.reset();
        path.addRect(bounds, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(bounds, paint);
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    @Override
    public Path getPath() {
        return path;
    }
}
