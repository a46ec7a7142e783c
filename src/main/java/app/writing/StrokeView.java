/*
 * Draws finger strokes into an offscreen bitmap, which onDraw copies to the screen, while a
 * BrushPainter holds the per-stroke state and does the dot and segment drawing. The constructor
 * and updateScale push a base size, built from strokeWidth and mode, into the painter.
 * onSizeChanged creates or enlarges the bitmap and hands the painter a canvas on it, and detaching
 * recycles the bitmap and drops that canvas. A touch down resets the stroke, each move computes a
 * point and width and draws it, and an up adds a fading tail in some modes. There are two drawing
 * paths: a thick-stroke path that sprays random dots along each segment, and a smoothed path that
 * draws segments of varying width.
 */
package app.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import common.MathUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Practice canvas that renders brush strokes into an offscreen bitmap.
 */
public final class StrokeView extends View {

  // -----------------------------------------------------------------------
  // State
  // -----------------------------------------------------------------------
  public Bitmap bitmap;
  /**
   * Set when a move or an up finds that the painter has drawn. It is only ever or-ed with new
   * results and is never cleared in this class.
   */
  public boolean changed;
  /**
   * Ensures firstStrokeAction runs at most once for the life of this view, because nothing here
   * resets it.
   */
  public boolean notified;
  /**
   * May be null; it is run the first time changed is seen true.
   */
  public CallbackRunnable firstStrokeAction;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  /**
   * Width before the mode scaling in updateScale; with the default mode 2 the painter gets 15 as
   * its base size.
   */
  public float strokeWidth = 15f;
  /**
   * Picks the scale factor in updateScale. It is kept apart from engine.sizeMode, which controls
   * the drawing path.
   */
  public int mode = 2;
  public final BrushPainter engine;

  // -----------------------------------------------------------------------
  // Construction
  // -----------------------------------------------------------------------

  public StrokeView(Context c) {
    super(c);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    engine = new BrushPainter(metrics.xdpi, metrics.ydpi, metrics.density, 0);

    // Apply defaults
    int modeIdx = this.mode;
    // A mode outside 0..5 falls back to 2 for the painter.
    engine.sizeMode = (modeIdx >= 0 && modeIdx <= 5) ? modeIdx : 2;
    engine.updateStrokeWidth();
    // Clears stroke state in the same way ACTION_DOWN does, so the first touch starts from a clean
    // painter.
    engine.points.clear();
    engine.widths.clear();
    engine.path.reset();
    engine.strokeDone = false;
    engine.drawing = false;
    // The scale comes from this view's own mode field, not from engine.sizeMode. It is pushed
    // into the engine after the stroke state has been reset.
    updateScale();
    // With a transparent background, only the drawn pixels cover whatever lies behind the view.
    setBackgroundColor(Color.TRANSPARENT);
  }

  // -----------------------------------------------------------------------
  // Scale factor computation based on brush mode
  // -----------------------------------------------------------------------
  public final void updateScale() {
    // Mode 3 scales by 2.5, so strokeWidth 15 gives a base size of 37.5. Mode 5 thins the stroke
    // to 0.65, which gives 9.75.
    float scaleFactor;
    switch (mode) {
      case 0:
      case 1:
      case 2:
        scaleFactor = 1.0f;
        break;
      case 3:
        scaleFactor = 2.5f;
        break;
      case 4:
        scaleFactor = 1.5f;
        break;
      case 5:
        scaleFactor = 0.65f;
        break;
      default:
        scaleFactor = 1.0f;
        break;
    }
    float width = strokeWidth * scaleFactor;
    BrushPainter engine = this.engine;
    engine.baseSize = width;
    // Called after baseSize changes so the painter's derived width follows the new size.
    engine.updateStrokeWidth();
  }

  // -----------------------------------------------------------------------
  // Lifecycle
  // -----------------------------------------------------------------------

  @Override public final void onDetachedFromWindow() {
    engine.canvas = null; // prevent drawing to recycled bitmap
    if (bitmap != null) {
      // The painter's canvas is cleared first, so no later stroke can draw into the recycled
      // pixels.
      bitmap.recycle();
      bitmap = null;
    }
    super.onDetachedFromWindow();
  }

  @Override public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A view attached again at its old size gets no onSizeChanged, so the bitmap and canvas that
    // the detach released are made again here. A first attach has no size yet and makes nothing.
    onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
  }

  @Override public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Draw the persistent stroke bitmap
    if (bitmap != null && !bitmap.isRecycled()) {
      canvas.drawBitmap(bitmap, 0, 0, paint);
    }
  }

  @Override public final void onSizeChanged(int w, int h, int ow, int oh) {
    super.onSizeChanged(w, h, ow, oh);
    // A zero width or height leaves the bitmap and canvas as they were.
    if (w > 0 && h > 0) {
      // The bitmap only grows. Shrinking the view keeps the larger bitmap, so strokes drawn
      // outside the new bounds survive a later enlargement.
      if (bitmap == null || bitmap.isRecycled() || w > bitmap.getWidth() || h > bitmap.getHeight()) {
        // Each side takes the larger of old and new, so a 1080x1920 bitmap rotated to 1920x1080
        // becomes 1920x1920, with the old content copied at the origin.
        int bmpW = (bitmap != null && !bitmap.isRecycled()) ? Math.max(w, bitmap.getWidth()) : w;
        int bmpH = (bitmap != null && !bitmap.isRecycled()) ? Math.max(h, bitmap.getHeight()) : h;
        Bitmap newBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
        if (bitmap != null && !bitmap.isRecycled()) {
          Canvas src = new Canvas(newBitmap);
          src.drawBitmap(bitmap, 0, 0, paint);
          bitmap.recycle();
        }
        bitmap = newBitmap;
      }
      // A fresh canvas is built even when the bitmap is reused, so the painter always draws into
      // the current bitmap.
      Canvas c = new Canvas(bitmap);
      engine.canvas = c;
    }
  }

  // -----------------------------------------------------------------------
  // Touch handling - the main stroke engine
  // -----------------------------------------------------------------------

  @Override public final boolean onTouchEvent(MotionEvent e) {
    // Nanosecond timestamps feed the speed estimate on the thick-stroke path.
    long ts = System.nanoTime();
    int action = e.getActionMasked();
    BrushPainter engine = this.engine;

    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        float x = e.getX(), y = e.getY(), p = e.getPressure();
        ArrayList history = engine.widths;
        ArrayList points = engine.points;
        // Every down starts a new stroke, dropping the points, widths and path of the previous
        // one.
        points.clear();
        engine.widths.clear();
        engine.path.reset();
        engine.strokeDone = false;
        engine.drawing = false;
        if (engine.isThickStroke()) {
          float scaleX = engine.scaleX;
          // The thick-stroke path keeps its positions in scaled units, dividing by the painter's
          // scale and multiplying by fixed factors. On this path points stays empty until the
          // first move.
          float startX = engine.lastX = x / scaleX * 442.452f;
          float startY = engine.lastY = y / engine.scaleY * 443.345f;
          float baseWidth = engine.baseWidth;
          engine.lastWidth = baseWidth * 442.452f / scaleX;
          engine.lastTime = ts;
          engine.pointCount = 0;
          engine.drawing = true;
          history.add(new IntTriple(startX, startY, baseWidth));
          return true;
        }
        // The smoothed path stores raw view coordinates and pressure, and later moves read this
        // entry as their previous point.
        points.add(new FloatTriple(x, y, p));
        history.add(new IntTriple(x, y, engine.baseWidth));
        engine.lastX = x;
        engine.lastY = y;
        return true;
      }

      case MotionEvent.ACTION_MOVE: {
        boolean wasChanged = changed;
        float x = e.getX(), y = e.getY(), p = e.getPressure();
        ArrayList history = engine.widths;
        float scaleY = engine.scaleY;
        float scaleX = engine.scaleX;
        ArrayList points = engine.points;
        boolean drew;
        // Without a canvas (not yet sized, or detached) nothing is drawn and the stroke state is
        // left untouched.
        if (engine.canvas == null) {
          drew = false;
        } else {
          if (engine.isThickStroke()) {
            // Only the first three moves of a stroke set drawing, which switches the dot count
            // below to curveLengthB times 1.5.
            int step = engine.pointCount;
            if (step < 3) {
              engine.pointCount = step + 1;
              engine.drawing = true;
            } else {
              engine.drawing = false;
            }
            float lX = x / scaleX * 442.452f;
            float lY = y / scaleY * 443.345f;
            points.add(new FloatTriple(lX, lY, p));
            float prevX = engine.lastX;
            float prevY = engine.lastY;
            long prevTime = engine.lastTime;
            long now = ts;
            float speed = (float) Math.sqrt(BrushPainter.distanceBetween(lX, lY, prevX, prevY)
                / ((now - prevTime) / 1000f) * 100000f);
            double brushHardness = scaleX < 180f ? 0.004 : scaleX < 300f ? 0.008 : 0.01;
            float maxWidth = engine.baseWidth * 442.452f / scaleX;
            // Faster movement makes the stroke thinner
            float targetWidth = (float) Math.pow(brushHardness + 1.0, -speed * speed) * maxWidth;
            float width;
            if (engine.baseWidth > 15f) {
              // Base widths above 15 use the 1.8/2.8 weights and smaller ones use 1.5/2.5 when
              // blending the previous width with the target.
              width = MathUtil.weightedAverage(engine.lastWidth, 1.8f, targetWidth, 2.8f);
            } else {
              width = MathUtil.weightedAverage(engine.lastWidth, 1.5f, targetWidth, 2.5f);
            }
            int sizeMode = engine.sizeMode;
            // Mode 3 never goes below 20% of maxWidth, and mode 4 never below half of it.
            if (sizeMode == 3) {
              width = Math.max(maxWidth * 0.2f, width);
            } else if (sizeMode == 4) {
              width = Math.max(0.5f * maxWidth, width);
            }
            // The width is capped at maxWidth, and a NaN width becomes maxWidth.
            float newWidth = Math.min(maxWidth, Float.isNaN(width) ? maxWidth : width);
            history.add(new IntTriple(lX, lY, newWidth));
            // Dots are sprayed only from the third recorded point on, so the first two moves just
            // update the last position and width.
            if (points.size() >= 3) {
              float sX = engine.lastX;
              float sY = engine.lastY;
              float sZ = engine.lastWidth;
              long sT = engine.lastTime;
              float xDiff = lX - sX;
              float l = Math.abs(xDiff);
              float yDiff = lY - sY;
              float l2 = Math.abs(yDiff);
              // A move under 1 unit on both axes is skipped until the stroke has drawn once. After
              // that, every move sprays.
              if (engine.strokeDone || !(l < 1f) || !(l2 < 1f)) {
                // The number of interpolation steps is half the sum of the axis distances, with a
                // minimum of 2. For example, dx 10 and dy 6 give 8 steps.
                int i = (int) (l + l2) / 2;
                if (i <= 2) {
                  i = 2;
                }
                float ratio = 1f;
                if (xDiff > 3f && yDiff > 3f) {
                  ratio = 1.5f;
                }
                if (xDiff < -3f && yDiff > -3f) {
                  ratio = 0.75f;
                }
                // Spray dots along the segment between the previous and current point
                for (int k = 1; k <= i; k++) {
                  float v = (float) k / i;
                  float th = sX - (sX - lX) * v;
                  float ph = sY - (sY - lY) * v;
                  float z = (sZ - (sZ - newWidth) * v) * ratio;
                  // num does not depend on k. A faster segment gives a larger num and so fewer
                  // dots per step, down to a floor of 5, unless drawing is still set.
                  int num = (int) ((float) Math.sqrt(BrushPainter.distanceBetween(lX, lY, sX, sY)
                      / ((now - sT) / 1000f) * 100000f) * 442.4519958496094) / (int) scaleX + 1;
                  int count = Math.max(5, engine.curveLengthA / num);
                  if (engine.drawing) {
                    count = (int) (engine.curveLengthB * 1.5);
                  }
                  Random angle = engine.random;
                  if (engine.canvas != null) {
                    // In mode 5, about 30% of draws land in a disc of radius 3 times baseWidth
                    // around the step centre. The interpolated width z is not used in this branch.
                    if (engine.sizeMode == 5) {
                      for (int idx3 = 0; idx3 < count; idx3++) {
                        if (angle.nextDouble() > 0.7) {
                          double tdx = angle.nextDouble() * 13.0;
                          if (angle.nextDouble() > 0.5) {
                            tdx *= -1.0;
                          }
                          double span = Math.sqrt(169.0 - tdx * tdx);
                          double tdy = angle.nextDouble() * span;
                          if (angle.nextDouble() > 0.5) {
                            tdy *= -1.0;
                          }
                          float baseWidth = engine.baseWidth;
                          engine.drawDot((float) (tdx * (baseWidth * 3.0f) / 13.0 + th),
                              (float) (tdy / 13.0 * 3.0 * baseWidth + ph));
                        }
                      }
                    } else {
                      // In the other modes, the 30% share lands in the right half of a disc of
                      // radius z, because tdx3 is never negated. The rest falls left of the
                      // centre, up to 40/13 of z, with the vertical spread bounded by the
                      // quadratic terms. Mode 4 uses its own upper bound.
                      for (int idx3 = 0; idx3 < count; idx3++) {
                        if (angle.nextDouble() > 0.7) {
                          double tdx3 = angle.nextDouble() * 13.0;
                          double span = Math.sqrt(169.0 - tdx3 * tdx3);
                          double tdy3 = angle.nextDouble() * span;
                          if (angle.nextDouble() > 0.5) {
                            tdy3 *= -1.0;
                          }
                          double dotWidth = z;
                          engine.drawDot((float) (tdx3 * dotWidth / 13.0 + th),
                              (float) (tdy3 / 13.0 * dotWidth + ph));
                        } else if (engine.sizeMode == 4) {
                          double v2 = angle.nextDouble() * -40.0;
                          double lower = v2 * v2 * 0.01852;
                          double ty = (angle.nextDouble()
                              * (-0.005165 * v2 * v2 - 0.4508 * v2 + 26.0 - lower)
                              + (lower - 13.0)) * -1.0;
                          double dotWidth = z;
                          engine.drawDot((float) (v2 / 13.0 * dotWidth + th),
                              (float) (ty / 13.0 * dotWidth + ph));
                        } else {
                          double v2 = angle.nextDouble() * -40.0;
                          double lower = v2 * v2 * 0.01852;
                          double ty = (angle.nextDouble() * (0.005165 * v2 * v2 + 26.0 - lower)
                              + (lower - 13.0)) * -1.0;
                          double dotWidth = z;
                          engine.drawDot((float) (v2 / 13.0 * dotWidth + th),
                              (float) (ty / 13.0 * dotWidth + ph));
                        }
                      }
                    }
                  }
                }
                // Once set, this lets every later tiny move spray as well, and it reports the
                // stroke as drawn.
                engine.strokeDone = true;
              }
            }
            // The last sample advances even when no dots were drawn, so the next segment starts
            // from this point.
            engine.lastWidth = newWidth;
            engine.lastTime = ts;
            engine.lastX = lX;
            engine.lastY = lY;
          } else {
            float l = Math.abs(x - engine.lastX);
            float l2 = Math.abs(y - engine.lastY);
            // A move is processed only when it exceeds 1 px on both axes. A purely horizontal or
            // vertical drag is skipped until the other axis also drifts past 1 px.
            if (!(l <= 1f) && !(l2 <= 1f)) {
              // The down event always leaves at least one point, so there is a previous point
              // here.
              FloatTriple p1 = (FloatTriple) MathUtil.fromEnd(1, points);
              float lX = x / scaleX * 160.42105f;
              float lY = y / scaleY * 159.49706f;
              float sX = p1.first / scaleX * 160.42105f;
              float sY = p1.second / scaleY * 159.49706f;
              float distance = BrushPainter.distanceBetween(sX, sY, lX, lY);
              float speed = engine.baseWidth;
              int sizeMode = engine.sizeMode;
              int fillL;
              if (sizeMode == 0) {
                double pow = Math.pow(speed, 0.6);
                double sum = Math.pow(distance * 0.1f, 0.6) + pow;
                // sum/sum cancels, so mode 0 keeps baseWidth as its width.
                speed = (float) (engine.baseWidth * sum / sum);
                fillL = 20;
              } else if (sizeMode == 1) {
                double pow = Math.pow(speed, 0.6);
                // Longer steps thin the line. For example, baseWidth 15 and distance 32 give 150 /
                // (8 + 5.08), which is about 11.5.
                speed = (float) (10f * speed / (Math.pow(distance, 0.6) + pow));
                fillL = 5;
              } else if (sizeMode == 2) {
                double pow = Math.pow(speed, 0.6);
                speed = (float) (30f * speed / (Math.pow(distance * 3f, 0.6) + pow));
                fillL = 10;
              } else {
                // Other modes leave the width at baseWidth and skip the start taper.
                fillL = 0;
              }

              // Thin out the first points of a stroke
              if (points.size() <= fillL) {
                int modeNow = engine.sizeMode;
                if (modeNow == 1 || modeNow == 2) {
                  float pc = points.size();
                  speed *= (pc < 2f ? 0.012467192f / scaleX : pc) / fillL;
                }
              }

              float l7;
              float l8;
              // The new point is smoothed from the touch and up to three earlier points, weighted
              // 1:1, then 2:1:2 over 5, then 3:2:2:1 over 8.
              if (points.size() < 2) {
                l7 = (lX + sX) / 2f;
                l8 = (lY + sY) / 2f;
              } else if (points.size() < 3) {
                FloatTriple p2 = (FloatTriple) MathUtil.fromEnd(2, points);
                l7 = (sX * 2f + lX + p2.first / scaleX * 160.42105f * 2f) / 5f;
                l8 = (sY * 2f + lY + p2.second / scaleY * 159.49706f * 2f) / 5f;
              } else {
                FloatTriple p2 = (FloatTriple) MathUtil.fromEnd(2, points);
                FloatTriple p3 = (FloatTriple) MathUtil.fromEnd(3, points);
                float p2X = p2.first / scaleX * 160.42105f;
                float p2Y = p2.second / scaleY * 159.49706f;
                l7 = (p3.first / scaleX * 160.42105f + (sX * 3f + lX * 2f + p2X * 2f)) / 8f;
                l8 = (sY * 3f + lY * 2f + (p2Y * 2f + p3.second / scaleY * 159.49706f)) / 8f;
              }

              // The smoothed point is converted back to view coordinates so it can be compared
              // with the raw touch.
              float th = l7 / 160.42105f * scaleX;
              float ph = l8 / 159.49706f * scaleY;
              int tCheck = 0;
              int pCheck = 0;
              // Pull the smoothed point towards the touch point until one axis is close enough
              while (tCheck == 0 && pCheck == 0) {
                if (Math.abs(th - x) / x < 0.2f) {
                  tCheck = 1;
                }
                if (tCheck == 0) {
                  th = MathUtil.stepToward(x, th, 0.05f, th);
                }
                if (Math.abs(ph - y) / y < 0.2f) {
                  pCheck = 1;
                }
                if (pCheck == 0) {
                  ph = MathUtil.stepToward(y, ph, 0.05f, ph);
                }
              }

              float[] rslt = {th, ph, speed};
              points.add(new FloatTriple(rslt[0], rslt[1], p));
              float newWidth = rslt[2];

              // Under 10 points the raw width is taken as is, and exactly 10 points uses the 5:6
              // blend. Beyond that, the blend weights grow with the relative change. For example,
              // current 12 and new 10 gives 0.2, which falls in the 3:4 band.
              if (points.size() < 10) {
                engine.currentWidth = newWidth;
              } else if (points.size() > 10) {
                float ali = engine.currentWidth - newWidth;
                float change;
                if (newWidth == 0f) {
                  change = 0f;
                } else {
                  change = ali / newWidth;
                }
                if (Math.abs(change) < 0.2f) {
                  engine.currentWidth = MathUtil.weightedAverage(engine.currentWidth, 2f, newWidth, 3f);
                } else if (Math.abs(change) < 0.3f) {
                  engine.currentWidth = MathUtil.weightedAverage(engine.currentWidth, 3f, newWidth, 4f);
                } else if (Math.abs(change) < 0.4f) {
                  engine.currentWidth = MathUtil.weightedAverage(engine.currentWidth, 4f, newWidth, 5f);
                } else {
                  engine.currentWidth = MathUtil.weightedAverage(engine.currentWidth, 5f, newWidth, 6f);
                }
              } else {
                engine.currentWidth = MathUtil.weightedAverage(engine.currentWidth, 5f, newWidth, 6f);
              }
              int modeNow = engine.sizeMode;
              // Modes 1 and 2 keep the width between 0.2 and 1.2 times baseWidth, converted to
              // view units.
              if (modeNow == 1 || modeNow == 2) {
                float baseWidth = engine.baseWidth;
                engine.currentWidth = Math.max(baseWidth * 0.2f / 160.42105f * scaleX,
                    Math.min(1.2f * baseWidth / 160.42105f * scaleX, engine.currentWidth));
              }

              history.add(new IntTriple(rslt[0], rslt[1], engine.currentWidth));

              // The width recorded just before the new entry is the starting width. With two
              // entries or fewer it equals the current width, so the step is 0.
              float minW = history.size() <= 2
                  ? engine.currentWidth
                  : ((IntTriple) MathUtil.fromEnd(2, history)).third;
              // The width changes in sixths to match the six position steps. A rise of more than
              // 30% of minW per step is cut to 30% of itself, and a steep drop is multiplied by
              // -0.3.
              float ss = (engine.currentWidth - minW) / 6f;
              float ratio;
              if (minW == 0f) {
                ratio = 0f;
              } else {
                ratio = ss / minW;
              }
              if (ratio > 0.3f) {
                ss *= 0.3f;
              } else if (ratio < -0.3f) {
                ss *= -0.3f;
              }
              FloatTriple pp = (FloatTriple) MathUtil.fromEnd(2, points);
              float endX = rslt[0];
              float xx = pp.first;
              float endY = rslt[1];
              float yy2 = pp.second;
              engine.drawSegments(xx, yy2, (endX - xx) / 6f, (endY - yy2) / 6f, minW, ss);
              // The raw touch is kept, not the smoothed point, so the 1 px test on the next move
              // compares raw positions.
              engine.lastX = x;
              engine.lastY = y;
              engine.strokeDone = true;
            }
          }
          // strokeDone stays true from earlier moves of the stroke, so any later move counts as
          // drawn even if it was skipped.
          drew = engine.strokeDone;
        }
        changed = wasChanged | drew;

        // Fire first-stroke callback once
        if (changed && !notified) {
          notified = true;
          CallbackRunnable action1 = firstStrokeAction;
          if (action1 != null) action1.run();
        }

        // The bitmap has changed, so the view is redrawn to show it.
        invalidate();
        return true;
      }

      case MotionEvent.ACTION_UP: {
        boolean wasChanged = changed;
        // These values are read but not used.
        e.getX();
        e.getY();
        e.getPressure();
        ArrayList points = engine.points;
        if (!engine.isThickStroke()) {
          int sizeMode = engine.sizeMode;
          // Extend the stroke with a fading tail
          if ((sizeMode == 1 || sizeMode == 2) && points.size() > 3) {
            // Nine tail points are added, and each one's push beyond the last point fades by (10 -
            // iter)/10.
            for (int iter = 1; iter < 10; iter++) {
              ArrayList history = engine.widths;
              FloatTriple p1 = (FloatTriple) MathUtil.fromEnd(1, points);
              FloatTriple p2a = (FloatTriple) MathUtil.fromEnd(2, points);
              FloatTriple p2b = (FloatTriple) MathUtil.fromEnd(3, points);
              float prevX = p2a.first;
              float prevW = p2a.third;
              float prevY = p2a.second;
              float sX = p1.first;
              float sW = p1.third;
              float sY = p1.second;

              float dx;
              if (prevX != sX) {
                float diff = prevX - sX;
                // dx compares the last step with the sum of the last two steps, so a stroke that
                // was speeding up gets a longer tail on that axis.
                dx = Math.abs(diff) / (Math.abs(diff) + Math.abs(p2b.first - prevX)) * (10 - iter) / 10;
              } else {
                dx = 0f;
              }
              float dy;
              if (prevY != sY) {
                float diff = prevY - sY;
                dy = Math.abs(diff) / (Math.abs(p2b.second - prevY) + Math.abs(diff)) * (10 - iter) / 10;
              } else {
                dy = 0f;
              }
              float dw;
              if (prevW != sW) {
                float diff = prevW - sW;
                dw = Math.abs(diff) / (Math.abs(p2b.third - prevW) + Math.abs(diff)) * (10 - iter) / 10;
              } else {
                dw = 0f;
              }

              float l14 = MathUtil.weightedAverage(sX, 1.5f, ((dx + 1.0f) * (sX - prevX) + sX) * 2f, 3.5f);
              float l15 = MathUtil.weightedAverage(sY, 1.5f, ((dy + 1.0f) * (sY - prevY) + sY) * 2f, 3.5f);
              FloatTriple extra = new FloatTriple(l14, l15, MathUtil.stepToward(sW, prevW, dw + 1.0f, sW));

              // The width shrinks by ((10 - iter)/10) raised to 1 - (dx + dy)/2. With dx = dy = 0
              // the nine factors multiply to 9!/10^9, leaving about 0.04% of the width.
              engine.currentWidth = (float) Math.pow((float) (10 - iter) / 10, 1.0f - (dy + dx) / 2f)
                  * engine.currentWidth;
              points.add(extra);
              history.add(new IntTriple(l14, l15, engine.currentWidth));
              // The previous history entry's width is used as the start width of the segment,
              // which tapers in sixths towards the new width.
              float prevLength = ((IntTriple) history.get(history.size() - 2)).third;
              float l16 = p1.first;
              float l17 = p1.second;
              engine.drawSegments(l16, l17, (l14 - l16) / 6f, (l15 - l17) / 6f,
                  prevLength, (engine.currentWidth - prevLength) / 6f);
              engine.strokeDone = true;
            }
          }
        }
        changed = wasChanged | engine.strokeDone;

        // Fire first-stroke callback once
        if (changed && !notified) {
          notified = true;
          CallbackRunnable action1 = firstStrokeAction;
          if (action1 != null) action1.run();
        }

        invalidate();
        // Reports the click so accessibility services see the tap.
        super.performClick();
        return true;
      }

      // A cancel keeps what was drawn and leaves the stroke state as it is until the next down
      // resets it.
      case MotionEvent.ACTION_CANCEL:
        invalidate();
        return true;

      // Other actions, such as extra pointers, are consumed without drawing.
      default:
        return true;
    }
  }
}
