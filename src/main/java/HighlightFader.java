/*
 * Animates a small pulsing circle on the maze view, either at the entry point held by the game
 * (MODE_FIRST) or at the edge beside the board's last cell (MODE_LAST). setMode must be called
 * before the thread runs. run works out a pixel position once, then redraws a faded circle every
 * frameDelay milliseconds until running turns false. stopAnimation clears that flag and waits on
 * this object until run calls wakeUp, so the two sides share running and this object's monitor.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

class HighlightFader implements Runnable {
    static final int MODE_FIRST = 0;
    static final int MODE_LAST = 1;
    private Game game;
    private MazeCanvas view;
    private int mode;
    private volatile boolean running;
    private boolean paused;
    private int frameDelay = 50;
    private BufferedImage buffer;
    Color lastColor;
    Color firstColor;

    HighlightFader(Game game, MazeCanvas view) {
        this.game = game;
        this.view = view;
        // The 10x10 buffer is drawn centred on the highlight point, which is why run subtracts 5
        // from each coordinate.
        buffer = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        paused = false;
        running = false;
        lastColor = Color.red;
        firstColor = Color.orange;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    // Stops the animation loop and blocks until run() signals that it has ended; returns at once if it is stopped already.
    synchronized void stopAnimation() {
        if (!running)
            return;
        running = false;
        try {
            wait();
        } catch (InterruptedException ex) {
        }
    }

    private synchronized void wakeUp() {
        notify();
    }

    boolean isRunning() {
        return running;
    }

    public void run() {
        // Frames are drawn straight onto the view's Graphics rather than through its paint method.
        Graphics2D g2d = (Graphics2D) view.getGraphics();
        running = true;
        int highlightX = -1;
        int highlightY = -1;

        if (mode == MODE_FIRST) {
            // The entry point's first character picks the side and the rest is parsed as a cell
            // index. Each cell is 15 pixels, so index 3 with offsetX 30 gives x = 30 + 3 * 15 =
            // 75.
            String side = game.entryPoint.substring(0, 1);
            String position = game.entryPoint.substring(1, game.entryPoint.length());
            if (side.equalsIgnoreCase("")) {
                highlightX = view.offsetX + Integer.parseInt(position) * 15;
                highlightY = 15;
            } else {
                if (side.equalsIgnoreCase("")) {
                    highlightX = view.offsetX + Integer.parseInt(position) * 15;
                    // The bottom edge lies one cell past the last row, so with 20 rows it sits at
                    // offsetY + 21 * 15 = offsetY + 315.
                    highlightY = view.offsetY + (game.board.getGrid().length + 1) * 15;
                } else {
                    if (side.equalsIgnoreCase("")) {
                        highlightX = 15;
                        highlightY = view.offsetY + Integer.parseInt(position) * 15;
                    } else {
                        if (side.equalsIgnoreCase("")) {
                            highlightX = view.offsetX + (game.board.getGrid()[0].length + 1) * 15;
                            highlightY = view.offsetY + Integer.parseInt(position) * 15;
                        }
                    }
                }
            }
        } else {
            if (mode == MODE_LAST) {
                // The last entry in the board's cells is taken as the cursor's final position.
                CursorState state = (CursorState) game.board.getCells()
                        .get(game.board.getCells().size() - 1);
                int row = state.getY();
                int column = state.getX();

                // Row 0 is tested first, then the last row, then column 0, so a corner cell is
                // placed on the top or bottom edge. A cell that meets none of these tests goes to
                // the right edge.
                if (row == 0) {
                    highlightX = view.offsetX + column * 15;
                    highlightY = 15;
                } else {
                    if (row == game.board.getGrid().length - 1) {
                        highlightX = view.offsetX + column * 15;
                        highlightY = view.offsetY + (game.board.getGrid().length + 1) * 15;
                    } else {
                        if (column == 0) {
                            highlightX = 15;
                            highlightY = view.offsetY + row * 15;
                        } else {
                            highlightX = view.offsetX + (game.board.getGrid()[0].length + 1) * 15;
                            highlightY = view.offsetY + row * 15;
                        }
                    }
                }
            }
        }

        // Alpha drops from 1.0 to 0.0 in 21 steps of 0.05, and index wraps back to 0 afterwards so
        // the fade repeats; at 50 ms a frame one cycle takes about 1.05 s.
        float[] alphaArr = {1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.75F, 0.7F, 0.65F, 0.6F, 0.55F, 0.5F, 0.45F, 0.4F,
                0.35F, 0.3F, 0.25F, 0.2F, 0.15F, 0.1F, 0.05F, 0.0F};

        int index = 0;
        if (mode == MODE_FIRST) {
            // The half-transparent composite on the view blends the whole buffer at 0.5 over what
            // is already drawn, white square included.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            for (;;) {
                if (!running) {
                    wakeUp();
                    break;
                }

                Graphics2D bg = buffer.createGraphics();
                bg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                bg.setColor(Color.white);
                // Clearing to white each frame keeps the previous frame's oval from showing
                // through the new alpha.
                bg.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                bg.setColor(firstColor);

                bg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaArr[index]));
                bg.fillOval(0, 0, buffer.getWidth(), buffer.getHeight());
                bg.dispose();

                g2d.drawImage(buffer, highlightX - 5, highlightY - 5, null);
                index++;

                try {
                    if (index >= alphaArr.length) {
                        index = 0;
                    }
                    // Interrupts are ignored, so only clearing running ends the loop.
                    Thread.sleep(frameDelay);
                } catch (InterruptedException ex) {
                }
            }
            // This path has already called wakeUp before breaking, so it returns without reaching
            // the final wakeUp.
            g2d.dispose();
            return;
        }

        if (mode == MODE_LAST) {
            // This cycle has 19 steps and stops at 0.1, so the last-cell circle never fades out
            // completely.
            float[] alphaArr2 = {1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.75F, 0.7F, 0.65F, 0.6F, 0.55F, 0.5F, 0.45F,
                    0.4F, 0.35F, 0.3F, 0.25F, 0.2F, 0.15F, 0.1F};
            // Repainting the highlight area first removes whatever was drawn there before the loop
            // starts.
            this.view.paintImmediately(highlightX - 5, highlightY - 5, buffer.getWidth(), buffer.getHeight());
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            for (;;) {
                if (!running) {
                    break;
                }

                Graphics2D bg = buffer.createGraphics();
                bg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                bg.setColor(Color.white);
                bg.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                bg.setColor(lastColor);

                bg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaArr2[index]));
                bg.fillOval(0, 0, buffer.getWidth(), buffer.getHeight());
                bg.dispose();

                g2d.drawImage(buffer, highlightX - 5, highlightY - 5, null);
                index++;

                try {
                    if (index >= alphaArr2.length) {
                        index = 0;
                    }
                    Thread.sleep(frameDelay);
                } catch (InterruptedException ex) {
                }
            }
        }

        g2d.dispose();
        // Releases the thread blocked in stopAnimation.
        wakeUp();
    }
}
