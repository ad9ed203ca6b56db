/*
 * Draws a circle that looks partly filled with liquid, either as a flat fill line or as a simple
 * wave simulation that reacts to device tilt. The liquid surface is 100 heights that update()
 * steps with a spring pull toward a fill level, then spreads by passing height differences between
 * neighbours. update() then turns those heights into a Path, which onDraw paints. Gravity and
 * rotation events from the application bus set the tilt state and add velocity to points.
 * onSizeChanged must run before any simulation step, because it creates the points and the circle
 * geometry that the other methods read.
 */
package io.intrepid.febrezehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.activity.RoomActivity;
import io.intrepid.febrezehome.event.GravityVectorUpdateEvent;
import io.intrepid.febrezehome.event.RotationVectorUpdateEvent;

/**
 * 2D String Model for water physics.
 * A set of surface points is initialized that define the shape of the liquid's surface.
 * Each surface point is connected to its neighboring points with a spring constant and dampening factor.
 * The waves propagate across the surface when some of the points are vertically displaced.
 * <p/>
 */
public class LiquidCircleView extends View {
    /**
     * Also the number of entries in surfacePoints and both delta arrays; introduceSeedImpulse and
     * onEvent(RotationVectorUpdateEvent) use fixed indices up to 99 that assume this value.
     */
    public static final int NUM_SURFACE_POINTS = 100;
    /**
     * Number of neighbour-spreading passes per update() call; more passes make waves travel
     * farther in each 50 ms tick.
     */
    public static final int WAVE_PROPAGATION_ITERATION_COUNT = 16;
    public static final float SPRING_CONSTANT = 0.02f;
    public static final float DAMPENING_FACTOR = 0.03f;
    /**
     * Fraction of a height difference passed to a neighbour in each spreading pass: a 10 px
     * difference moves 0.35 px of height and 0.35 of velocity.
     */
    public static final float VISCOSITY_FACTOR = 0.035f;

    // How much weight should Z accelerometer value have before deactivating rotation above a certain threshold?
    private static final double PHONE_FLAT_GRAVITY_THRESHOLD = 8.3356526374816878;

    /**
     * Largest rotation change, in degrees, that one rotation event can act on; it also scales
     * impulses so that a change of this size gives maxWaveAmplitude.
     */
    private static final double ROTATION_ANGLE_DELTA_THRESHOLD = 45.0;
    /**
     * Multiplies the clamped angle change, so a 45 degree change is acted on as 29.25.
     */
    private static final double SENSOR_SENSITIVITY_REDUCTION_FACTOR = 0.65f;


    // Proportion of the screen height used as the maximum wave amplitude.
    private static final float MAX_WAVE_AMPLITUDE_SCREEN_PROPORTION = 0.067f;
    /**
     * Milliseconds between simulation ticks posted by updateRunnable.
     */
    private static final int UPDATE_INTERVAL = 50;

    /**
     * Scratch arrays reused by every spreading pass; each entry is written just before it is read,
     * so stale values carry no meaning.
     */
    private float[] leftDeltas;
    private float[] rightDeltas;
    private int screenHeight;
    private int screenWidth;
    /**
     * Impulse speed for a full-threshold rotation; onSizeChanged sets it to 6.7% of view height,
     * replacing any value from setMaxWaveAmplitude.
     */
    private double maxWaveAmplitude;
    private SurfacePoint[] surfacePoints;
    private Paint paintSurfacePath;
    private Paint paintBackground;
    private Paint paintClipPath;
    private Paint paintDisconnected;
    private Path pathFromSurfacePoints;
    private float circleRadius;
    private float circleDiameter;
    private Path circleClippingPath;

    /**
     * Steps the simulation once, asks for a redraw, then posts itself again, so it runs every
     * UPDATE_INTERVAL ms until onDetachedFromWindow removes all handler callbacks.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            update();
            postInvalidate();
            handler.postDelayed(updateRunnable, UPDATE_INTERVAL);
        }
    };
    private boolean liquidSimulationEnabled = false;
    private boolean disconnected = false;
    private float equilibriumFillProportion = 0.5f;
    private Handler handler = new Handler();

    // Value of accelerometer Z force value.
    private float gravityZ = 0f;
    private double rotationAngle = 0f;

    private RectF disconnectedArcBounds = new RectF();

    public LiquidCircleView(Context context) {
        super(context);
        init();
    }

    public LiquidCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiquidCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Drawing goes to a software layer, so the CLEAR-mode paint used at the end of onDraw erases
     * this layer's pixels outside the circle.
     */
    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        surfacePoints = new SurfacePoint[NUM_SURFACE_POINTS];
        leftDeltas = new float[NUM_SURFACE_POINTS];
        rightDeltas = new float[NUM_SURFACE_POINTS];
        paintSurfacePath = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSurfacePath.setColor(Color.CYAN);
        paintSurfacePath.setStyle(Paint.Style.FILL);
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(Color.BLUE);
        paintBackground.setStyle(Paint.Style.FILL);

        paintDisconnected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDisconnected.setColor(Color.argb(255, 18, 157, 215));
        paintDisconnected.setStyle(Paint.Style.STROKE);
        paintDisconnected.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.disconnected_stroke_width));

        paintClipPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintClipPath.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        setLiquidSimulationEnabled(RoomActivity.LIQUID_SIMULATION_ENABLED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is on the event bus while it is attached. The bus is not available in the
        // layout editor, so it is skipped there; onDetachedFromWindow has the same guard.
        if (!isInEditMode()) {
            FebrezeHomeApplication.bus.register(this);
        }
        // The tick loop starts only if simulation is enabled at attach time; enabling it later
        // through a setter or event does not post the runnable.
        if (liquidSimulationEnabled) {
            handler.post(updateRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        if (!isInEditMode()) {
            FebrezeHomeApplication.bus.unregister(this);
        }
    }

    /**
     * Paints the liquid, then the optional disconnected ring, and last fills the area outside the
     * circle with the CLEAR paint, which trims everything drawn before it to a circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int canvasCenterX = canvas.getWidth() / 2;
        int canvasCenterY = canvas.getHeight() / 2;

        // upper left draw point
        float canvasLeftOffset = canvasCenterX - circleRadius;
        float canvasTopOffset = canvasCenterY - circleRadius;
        if (liquidSimulationEnabled) {
            if (surfacePoints != null && pathFromSurfacePoints != null) {
                // Scaling by -1 on both axes around the centre turns the picture by 180 degrees,
                // so the path, which spans from y=0 down to the surface heights, shows as liquid
                // rising from the bottom, with point 0 at the right.
                canvas.scale(-1, -1, canvasCenterX, canvasCenterY);
                canvas.rotate((float) rotationAngle, canvasCenterX, canvasCenterY);
                canvas.drawCircle(canvasCenterX, canvasCenterY, circleRadius, paintBackground);
                canvas.drawPath(pathFromSurfacePoints, paintSurfacePath);
            }
        } else {
            // Flat mode: with a 1920 px tall view, radius 540 and fill 0.5, the top offset is 420
            // and the fill starts at 420 + 1080 * 0.5 = 960, the centre.
            canvas.drawColor(paintBackground.getColor());
            float canvasFillHeight = canvasTopOffset + (circleDiameter * (1f - equilibriumFillProportion));
            canvas.drawRect(0, canvasFillHeight, canvas.getWidth(), canvas.getHeight(), paintSurfacePath);
        }

        if (disconnected) {
            disconnectedArcBounds.set(canvasLeftOffset, canvasTopOffset,
                    canvasLeftOffset + circleDiameter,
                    canvasTopOffset + circleDiameter);
            canvas.drawArc(disconnectedArcBounds, 0, 360, false, paintDisconnected);
        }

        // clip path
        canvas.drawPath(circleClippingPath, paintClipPath);
    }

    /**
     * Zero sizes are skipped and the old geometry is kept. Each real resize rebuilds the circle
     * and resets every point to rest.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            screenWidth = w;
            screenHeight = h;

            // Integer division runs before the float conversion: a 1080 x 1920 view gives radius
            // 540 and diameter 1080.
            circleRadius = screenWidth < screenHeight ? screenWidth/2 : screenHeight/2;
            circleDiameter = 2*circleRadius;
            circleClippingPath = new Path();
            circleClippingPath.addCircle(screenWidth / 2, screenHeight / 2, circleRadius, Path.Direction.CCW);
            // Inverse winding makes the path cover everything outside the circle, which is the
            // area that onDraw erases.
            circleClippingPath.setFillType(Path.FillType.INVERSE_WINDING);

            maxWaveAmplitude = screenHeight * MAX_WAVE_AMPLITUDE_SCREEN_PROPORTION;

            float equilibriumFillHeight = (float) h * equilibriumFillProportion;
            initSurfacePoints(equilibriumFillHeight);
        }
    }

    /**
     * Initializes all surface point to the default height
     */
    private void initSurfacePoints(float equilibriumFillHeight) {
        // Creates new points at rest at the given height and zeroes both scratch arrays, so any
        // wave in progress is dropped.
        for (int i = 0; i < NUM_SURFACE_POINTS; i++) {
            final SurfacePoint point = new SurfacePoint();
            point.velocity = 0;
            point.height = equilibriumFillHeight;
            surfacePoints[i] = point;
            rightDeltas[i] = 0;
            leftDeltas[i] = 0;
        }

    }

    /**
     * Injects a few initial impulses to get the wave-like display
     *
     * @param equilibriumFillLevel
     */
    private void introduceSeedImpulse(float equilibriumFillLevel) {
        introduceImpulse(0, equilibriumFillLevel / 3);
        introduceImpulse(25, -equilibriumFillLevel / 4);
        introduceImpulse(50, -equilibriumFillLevel / 4);
        introduceImpulse(75, -equilibriumFillLevel / 3);
        introduceImpulse(99, equilibriumFillLevel / 3);
    }

    //                                   //
    // ***** LIQUID SIMULATION CODE ***** ////////////////////////////////////
    //                                   //

    private void update() {

        // Spring step per point: with equilibrium 500 and a point at 520 with velocity 0,
        // acceleration is -0.02*20 = -0.4. Height moves by the old velocity first, so it stays 520
        // and the velocity becomes -0.4.
        for (int i = 0; i < NUM_SURFACE_POINTS; i++) {
            final SurfacePoint point = surfacePoints[i];

            // we apparently haven't filled the surface points yet; don't draw.

            if (point == null) {
                // Points are null until onSizeChanged has run. Returning here also skips the
                // rebuild of the path.
                return;
            }

            float equilibriumFillLevel = (float)screenHeight * equilibriumFillProportion;
            final float yDelta = point.height - equilibriumFillLevel;


            final float acceleration
                    = -SPRING_CONSTANT * yDelta
                    - DAMPENING_FACTOR * point.velocity;

            point.height += point.velocity;
            point.velocity += acceleration;
        }

        // propagate waves
        for (int j = 0 ; j < WAVE_PROPAGATION_ITERATION_COUNT; j++) {
            // Each point pushes its height difference into both neighbours in place, so later
            // indices in the same pass already see earlier changes. The first point has no left
            // neighbour and the last has no right one.
            for (int i = 0; i < NUM_SURFACE_POINTS; i++) {
                if (i > 0) {
                    leftDeltas[i] = VISCOSITY_FACTOR
                            * (surfacePoints[i].height - surfacePoints[i - 1].height);

                    surfacePoints[i - 1].velocity += leftDeltas[i];
                    surfacePoints[i - 1].height += leftDeltas[i];
                }
                if (i < NUM_SURFACE_POINTS - 1) {
                    rightDeltas[i] = VISCOSITY_FACTOR
                            * (surfacePoints[i].height - surfacePoints[i + 1].height);

                    surfacePoints[i + 1].velocity += rightDeltas[i];
                    surfacePoints[i + 1].height += rightDeltas[i];
                }
            }
        }

        // Rebuilt on each step so that onDraw always paints the latest heights.
        pathFromSurfacePoints = getPathFromSurfacePoints(surfacePoints, screenWidth, screenHeight);
    }

    /**
     * Traces the top edge from (0,0) to (width,0), then goes down the right side and walks back
     * from the last point to the first. It then returns to the origin, so the filled shape spans
     * from y=0 down to the surface. With width 1000 the spacing is 10, so point 50 sits at x=500.
     */
    public Path getPathFromSurfacePoints(SurfacePoint[] surfacePoints, float width, float height) {
        final Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);

        // scale the points to the screen
        final float intervalWidth = width / NUM_SURFACE_POINTS;

        // reverse the order of the points
        for (int i = NUM_SURFACE_POINTS - 1; i >= 0; i--) {
            // we're not ready to draw on the screen yet
            final SurfacePoint surfacePoint = surfacePoints[i];
            // Any null point means the points are not set up yet. The null result makes onDraw
            // skip the liquid.
            if (surfacePoint == null) {
                return null;
            } else if (i == 0) {
                path.lineTo(0, surfacePoint.height);
            } else if (i == NUM_SURFACE_POINTS - 1) {
                // The last point is pinned to the right edge rather than at 99 * spacing, so the
                // shape reaches the full width.
                path.lineTo(width, surfacePoint.height);
            } else {
                path.lineTo(intervalWidth * i, surfacePoint.height);
            }
        }

        path.lineTo(0, 0);
        path.setFillType(Path.FillType.WINDING);
        path.close();
        return path;
    }

    /**
     * Impacts a surface point with a given velocity
     *
     * @param index the surface point to impact
     * @param speed the velocity value
     */
    public void introduceImpulse(int index, float speed) {
        // Only the first point is checked, because initSurfacePoints fills the whole array at
        // once. Out-of-range indices are ignored, and the call replaces the velocity rather than
        // adding to it.
        if (index >= 0 && index < NUM_SURFACE_POINTS && surfacePoints[0] != null) {
            surfacePoints[index].velocity = speed;
        }
    }

    public void setEquilibriumFillProportion(float equilibriumFillProportion) {
        // A 0.5 to 0.53 change only moves the level that update() springs toward, so the surface
        // drifts there. A 0.5 to 0.6 change resets every point straight to the new height.
        boolean changeSignificant = (Math.abs(this.equilibriumFillProportion - equilibriumFillProportion) > 0.05f);
        this.equilibriumFillProportion = equilibriumFillProportion;

        // only actually snap the visualization if the change proportion is significant
        if (changeSignificant) {
            float equilibriumFillHeight = (float)getHeight() * equilibriumFillProportion;
            initSurfacePoints(equilibriumFillHeight);
        }
    }

    public void setMaxWaveAmplitude(double maxWaveAmplitude) {
        this.maxWaveAmplitude = maxWaveAmplitude;
    }

    public void setLiquidFillColor(int color) {
        paintSurfacePath.setColor(color);
    }

    public void setCircleBackgroundColor(int color) {
        paintBackground.setColor(color);
    }

    public void setDisconnectedRingColor(int color) {
        paintDisconnected.setColor(color);
    }

    public boolean isLiquidSimulationEnabled() {
        return liquidSimulationEnabled;
    }

    public void setLiquidSimulationEnabled(boolean liquidSimulationEnabled) {
        this.liquidSimulationEnabled = liquidSimulationEnabled;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }

    /**
     * Stores gravityZ for the flat-phone check in the rotation handler and runs an extra step, so
     * sensor events step the simulation on top of the tick loop.
     */
    public void onEvent(GravityVectorUpdateEvent event) {
        if (liquidSimulationEnabled) {
            gravityZ = event.getGravityZ();
            update();
            postInvalidate();
        }
    }

    /**
     * A tilt change is turned into a wave by giving ten alternate points at one end a negative
     * velocity, then the simulation is stepped.
     */
    public void onEvent(RotationVectorUpdateEvent event) {
        if (liquidSimulationEnabled) {
            final double angle = -event.getThetaAboutZ();

            // If we are close to laying flat, suppress effect of rotation vector.
            if (Math.abs(gravityZ) > PHONE_FLAT_GRAVITY_THRESHOLD) {
                // Lying flat resets the stored angle, so the next upright reading is measured
                // against zero.
                rotationAngle = 0;
            } else {
                final double newAngle = Math.toDegrees(angle);
                double deltaAngle = (newAngle - rotationAngle);

                if (deltaAngle != 0) {
                    // Example: a 60 degree change clamps to 45 and scales to 29.25. With a 1920 px
                    // view the amplitude is 128.64, so the impulse is -128.64 * 29.25 / 45 =
                    // -83.6.
                    deltaAngle = SENSOR_SENSITIVITY_REDUCTION_FACTOR * getBoundedDeltaAngle(deltaAngle);
                    boolean isRotateClockwise = deltaAngle > 0;
                    final float impulseVelocity = (float) (-maxWaveAmplitude * Math.abs(deltaAngle) / ROTATION_ANGLE_DELTA_THRESHOLD);

                    for (int i = 0; i < 10; ++i) {
                        // A positive change hits points 0, 2, ... 18, and a negative change hits
                        // points 99, 97, ... 81.
                        final int pointIndex = isRotateClockwise ? i * 2 : 99 - (i * 2);
                        introduceImpulse(pointIndex, impulseVelocity);
                    }

                    // The stored angle moves to the full new reading, not the clamped change, so a
                    // large jump makes only one bounded impulse.
                    rotationAngle = newAngle;
                }
            }
            update();
            postInvalidate();
        }
    }

    /**
     * Simulation turns on only if both the RoomActivity flag and the event allow it.
     */
    public void onEvent(LiquidEnableEvent event) {
        setLiquidSimulationEnabled(
                RoomActivity.LIQUID_SIMULATION_ENABLED &&
                event.enable
        );
    }

    /**
     * Clamps the change to the range from -45 to 45 degrees; values inside that range pass through
     * unchanged.
     */
    private double getBoundedDeltaAngle(double deltaAngle) {

        if (deltaAngle > ROTATION_ANGLE_DELTA_THRESHOLD) {
            deltaAngle = ROTATION_ANGLE_DELTA_THRESHOLD;
        }

        if (deltaAngle < -ROTATION_ANGLE_DELTA_THRESHOLD) {
            deltaAngle = -ROTATION_ANGLE_DELTA_THRESHOLD;
        }

        return deltaAngle;
    }

    /**
     * Bus message that turns the simulation on or off through onEvent(LiquidEnableEvent).
     */
    public static class LiquidEnableEvent {
        public boolean enable;

        public LiquidEnableEvent(boolean enable) {
            this.enable = enable;
        }
    }


    /**
     * a SurfacePoint represents one small portion of the overall surface of the liquid, without a
     * constrained width. The liquid's surface can be drawn using the Path class with a series of
     * SurfacePoints.
     */
    private static class SurfacePoint {
        /**
         * Velocity is pixels added to the height per step. Height is the surface's y position in
         * the unflipped path, so larger values mean more liquid.
         */
        public float velocity;
        public float height;
    }
}
