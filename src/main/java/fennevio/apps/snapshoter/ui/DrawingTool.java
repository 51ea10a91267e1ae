package fennevio.apps.snapshoter.ui;

/**
 * The shape a touch on the drawing board starts.
 */
enum DrawingTool
{
    /**
     * The dialog listeners pick Circle, FilledCircle, Rectangle, FilledRectangle and Text.
     */
    Line, Circle, FilledCircle, Rectangle, FilledRectangle, Text, StrokeText
}
