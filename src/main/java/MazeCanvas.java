/*
 * Draws a maze board on a Swing panel and animates a path across it on a separate thread. In
 * MODE_ON, paintComponent layers three cached images (board, labels at half opacity, optional
 * grid) made by the build methods. It then adds orange crosses for the owner's first clickIndex
 * frontier cells and, once finished is set, the path up to step. run draws the path segment by
 * segment straight onto the panel, checks the last cell against the owner's exit code and reports
 * through the owner. In MODE_OFF, run instead repaints every 60 ms so the floating labels fade and
 * move until setMode clears paused. Cell (col,row) maps to pixel (offsetX+col*15, offsetY+row*15),
 * and grid and path must be set before the build methods or the MODE_ON paint use them.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * This class is responsible for drawing the maze
 */
class MazeCanvas extends JPanel implements Runnable 
{
	/**
	 * Either MODE_OFF or MODE_ON; selects which branch paintComponent and run take.
	 */
	private int mode;
	/**
	 * Supplies the frontier cells, click count, exit code, buttons and stats panel that this
	 * canvas reads and updates.
	 */
	private Game owner;
	/**
	 * Ordered path cells: the first is the start that the marker and the label gap use, and run
	 * checks the last against the exit.
	 */
	private CellList path = null;
	/**
	 * Only touched here when buildBoardImage reverses it together with path.
	 */
	private CellList secondPath = null;
	/** 0 or 1, chosen at random; when 1 both paths are reversed once before the board is drawn */
	private int parity = 0;
	private int delay;
	/**
	 * Index of the last path cell that run reached. setFinished(false) sets it to -1, so the
	 * finished overlay loop draws nothing until run sets it again.
	 */
	private int step;
	/**
	 * Shared between the animation thread and callers of setMode or waitRunning, hence volatile;
	 * clearing it makes run's loop exit after its current sleep.
	 */
	private volatile boolean running;
	/**
	 * paused is true while run is in its MODE_OFF repaint loop; waitPaused clears it to end that
	 * loop.
	 */
	private volatile boolean ready, paused;
	private boolean showGrid=false;
	/**
	 * Keeps a second buildBoardImage call for the same parity from flipping the paths back;
	 * randomizeParity resets it.
	 */
	private boolean reversed = false;
	private boolean finished;
	/**canvas offsets from the top left of the panel*/
	static int offsetX, offsetY;
	/**
	 * Static caches that all instances share, each the panel's size at build time and redrawn on
	 * every MODE_ON paint.
	 */
	static BufferedImage boardImage, labelImage, gridImage, spareImage;
	/**
	 * Indexed [row][col]: grid.length is the row count and grid[0].length the column count, used
	 * for edge tests and label loops; null in MODE_OFF.
	 */
	private CursorState[][] grid = null;
	
	static final int MODE_OFF = 0, MODE_ON = 1;
	
	MazeCanvas(Game owner)
	{
		this.owner = owner;
		mode = MODE_OFF;
		showGrid = false;
		// The offsets are static, so every new canvas resets them for all instances. 45 px leaves
		// three 15-px cells of margin for labels and the start marker.
		offsetY=45;
		offsetX=45;
		delay = 50;
		showGrid = false;
		// Scatters each floating label over the owner's area. Math.random()*99999 modulo the width
		// gives a value in [0, width).
		for (int i = 0; i < labels.length; i++)
			points[i] = new Point(
				(int)(Math.random() * 99999.0 % this.owner.getWidth()), 
				(int)(Math.random() * 99999.0 % this.owner.getHeight()));
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		// Saved so that the crosses drawn after the translucent layers go back to full opacity.
		Composite f = g2.getComposite();
		g2.getRenderingHints();
		// board view
		if (mode == MODE_ON)
		{
			g2.drawImage(boardImage, 0, 0, this);
			// The label and grid layers are blended at 50% over the opaque board image.
			g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 0.5f));
			g2.drawImage(labelImage, 0, 0, this);
			if (showGrid)
				g2.drawImage(gridImage, 0, 0, this);
			g2.setComposite(f);
			g2.setColor(Color.orange);
			// iterate and draw the crosses
			for (int i = 0; i < owner.clickIndex; i++)
			{
				// Each of the first clickIndex frontier entries gets a short diagonal through its
				// cell center, slanted by its direction.
				CursorState cs = (CursorState)owner.board.getFrontier().get(i);
				int x = cs.getX() * 15 + offsetX;
				int y = cs.getY() * 15 + offsetY;
				// Direction 0 draws '/' and any other value draws '\', the same slants
				// buildBoardImage uses for directions 0 and 1.
				if (cs.getDirection() != 0)
					g2.drawLine(x - 3, y - 3, x + 3, y + 3);
				else
					g2.drawLine(x + 3, y - 3, x - 3, y + 3);
			}
			// Redraws the path with the same 5-px, 40% blue stroke that run uses, so a repaint
			// does not lose what run drew.
			if (finished)
			{
				g2.setStroke(new BasicStroke(5.0f,
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.setColor(Color.blue);
				g2.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.4f));
				g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_ON);
				// Walks backwards; with step = 3 it draws segments 3→2, 2→1 and 1→0, adding the
				// entry stub at i = 1 because that segment ends at path cell 0.
				for (int i = step; i > 0; --i)
				{
					CursorState current = (CursorState)path.get(i);
					CursorState next = (CursorState)path.get(i-1);
					g2.drawLine(
						current.getX() * 15 + offsetX, 
						current.getY() * 15 + offsetY, 
						next.getX() * 15 + offsetX, 
						next.getY() * 15 + offsetY);

					// The first path cell gets a one-cell stub off the board on the edge it lies
					// on, tested top, left, bottom, otherwise right.
					if (i-1==0)
					{
						if (next.getY() == 0)
							g2.drawLine(
								next.getX() * 15 + offsetX,
								(next.getY() - 1) * 15 + offsetY,
								next.getX() * 15 + offsetX,
								next.getY() * 15 + offsetY);
						else if (next.getX() == 0)
							g2.drawLine(
								(next.getX() - 1) * 15 + offsetX,
								next.getY() * 15 + offsetY,
								next.getX() * 15 + offsetX, 
								next.getY() * 15 + offsetY);
						else if (next.getY() == grid.length - 1)
							g2.drawLine(
								next.getX() * 15 + offsetX, 
								(next.getY() + 1) * 15 + offsetY,
 								next.getX() * 15 + offsetX,
								next.getY() * 15 + offsetY);
						else
							g2.drawLine(
								(next.getX() + 1) * 15 + offsetX, 
								next.getY() * 15 + offsetY, 
								next.getX() * 15 + offsetX,
								next.getY() * 15 + offsetY);
					}
					else if (i - 1 == path.size() - 2)
					{
						// Here i-1 == size-2, so current is the last path cell, and the exit stub
						// points outward using the same edge order.
						if (current.getY() == 0)
							g2.drawLine(
								current.getX() * 15 + offsetX,
								current.getY() * 15 + offsetY,
								current.getX() * 15 + offsetX,
								(current.getY() - 1) * 15 + offsetY);
						else if (current.getX() == 0)
							g2.drawLine(
								current.getX() * 15 + offsetX,
								current.getY() * 15 + offsetY,
								(current.getX() - 1) * 15 + offsetX, 
								current.getY() * 15 + offsetY);
						else if (current.getY() == grid.length - 1)
							g2.drawLine(
								current.getX() * 15 + offsetX, 
								current.getY() * 15 + offsetY,
								current.getX() * 15 + offsetX,
								(current.getY() + 1) * 15 + offsetY);
						else
							g2.drawLine(
								current.getX() * 15 + offsetX, 
								current.getY() * 15 + offsetY, 
								(current.getX() + 1) * 15 + offsetX,
								current.getY() * 15 + offsetY);
					}
				}
			}
		}
		else
		{
			// Floating-label view: each label is drawn in its own color and alpha, and moveLabels
			// then advances the fade for the next repaint from run's 60-ms loop.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			for (int i = 0; i < labels.length; i++)
			{
				g2.setColor(colors[i]);
				g2.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alphas[i]));
				g2.setFont(new Font(strings[6], Font.BOLD, 80));
				g2.drawString(labels[i], (int)points[i].getX(), (int)points[i].getY());
			}
			moveLabels();
		}
	}
	
	/** Draws the board outline, the cell crosses and the start marker into boardImage. */
	void buildBoardImage()
	{
		// Sized to the panel now, so the panel must already be laid out, and grid and path set,
		// before this runs.
		boardImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = boardImage.createGraphics();
		g2.setRenderingHint(
		RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		g2.fillRect(0, 0, boardImage.getWidth(), boardImage.getHeight());
		g2.setColor(Color.black);
		// Starts one cell up and left of cell (0,0). With offset 45 and 20 columns, the width is
		// 45+18*15 = 315, spanning x 30 to 345, one cell past the last column at 330.
		g2.drawRect(offsetX - 15, offsetY - 15, 
			offsetX + (grid[0].length - 2) * 15, 
			offsetY + (grid.length - 2) * 15);

		for (int row = 0; row < grid.length; row++)
		{
			for (int col = 0; col < grid[0].length; col++)
			{
				int x = offsetX + col * 15;
				int y = offsetY + row * 15;
				// Only active, unlocked cells get a cross; directions other than 0 and 1 draw
				// nothing.
				if (grid[row][col].isActive())
				{
					if (!grid[row][col].isLocked()) 
						if (grid[row][col].getDirection() == 0)
							g2.drawLine(x + 3, y - 3, x - 3, y + 3);
						else if (grid[row][col].getDirection() == 1)
							g2.drawLine(x - 3, y - 3, x + 3, y + 3);
				}
			}
		}

		// Reversing before path.get(0) is read decides which end of the path becomes the start
		// marker and the label gap.
		if (parity != 0 && !reversed)
		{
			path.reverse();
			secondPath.reverse();
			reversed = true;
		}
		// The marker is a 6-px black box with a green fill, drawn outside the board beside the
		// start cell. The edge is tested top, left, bottom, with right as the fallback.
		CursorState cs = (CursorState)path.get(0);

		if (cs.getY() == 0)
		{
			// top edge
			g2.drawRect(offsetX + cs.getX() * 15 - 3, 12, 6, 6);
			g2.setColor(Color.green);
			g2.fillRect(offsetX + cs.getX() * 15 - 2, 13, 5, 5);
			g2.setColor(Color.black);
		}
		else if (cs.getX() == 0)
		{
			// left edge
			g2.drawRect(12, offsetY + cs.getY() * 15 - 3, 6, 6);
			g2.setColor(Color.green);
			g2.fillRect(13, offsetY + cs.getY() * 15 - 2, 5, 5);
			g2.setColor(Color.black);
		}
		else if (cs.getY() == grid.length - 1)
		{
			// bottom edge
			g2.drawRect(offsetX + cs.getX() * 15 - 3, offsetY + (grid.length + 1) * 15 - 3, 6, 6);
			g2.setColor(Color.green);
			g2.fillRect(offsetX + cs.getX() * 15 - 2, offsetY + (grid.length + 1) * 15 - 2, 5, 5);
			g2.setColor(Color.black);
		}
		else
		{
			// right edge
			g2.drawRect(offsetX + (grid[0].length + 1) * 15 - 3, offsetY + cs.getY() * 15 - 3, 6, 6);
			g2.setColor(Color.green);
			g2.fillRect(offsetX + (grid[0].length + 1) * 15 - 2, offsetY + cs.getY() * 15 - 2, 5, 5);
			g2.setColor(Color.black);
		}
		g2.dispose();
	}

	/**	Draws the row and column numbers around the board into labelImage, leaving out the start cell.
	*/	
	void buildLabelImage()
	{
		labelImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = labelImage.createGraphics();
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The fill covers the whole image, so at 50% in paintComponent the board beneath shows at
		// half strength.
		g2.setColor(getBackground());
		g2.fillRect(0, 0, boardImage.getWidth(), boardImage.getHeight());
		FontRenderContext frc = g2.getFontRenderContext();
		TextLayout tl;

		// Each edge's label for the start cell is left out only on the edge where the start marker
		// sits.
		CursorState start = (CursorState)path.get(0);

		// column numbers above and below the board
		for (int i = 0; i < grid[0].length; i++)
		{
			// Labels above the board skip the start column only when the start lies on the top
			// row.
			if (start.getY() != 0 || i != start.getX())
			{
				tl = new TextLayout("" + i, new Font(strings[5], Font.PLAIN, 9), frc);
              // Even columns are red on baseline 15 and odd ones blue on 7.5, so neighbours 15 px
              // apart don't collide. Each is centered on its column by subtracting half its width.
              if (i % 2 == 0) 
                { g2.setColor(Color.red);
                  tl.draw(g2, (float)(offsetX + i * 15 - tl.getBounds().getWidth() / 2.0), 15.0f); 
                 }
              else { 
                    g2.setColor(Color.blue);
                    tl.draw(g2, (float)(offsetX + i * 15 - tl.getBounds().getWidth() / 2.0), 7.5f);
                   }  
			}
			if (start.getY() == 0)
				g2.setColor(Color.black);
			// Labels below the board skip the start column only when the start is on the last row.
			if (start.getY() != grid.length - 1 || i != start.getX())
			{
				tl = new TextLayout("" + i, new Font(strings[5], Font.PLAIN, 9), frc);
              if (i % 2 == 0) 
              { g2.setColor(Color.red);
	              // Baselines sit below the last row; with 20 rows and offset 45, even labels sit
	              // at 360 and odd at 367.5.
	              tl.draw(g2, (float)(offsetX + i * 15 - tl.getBounds().getWidth() / 2.0), offsetY + (grid.length + 1) * 15);
	            } 
             else   
 		      { g2.setColor(Color.blue); 
			  tl.draw(g2, (float)(offsetX + i * 15 - tl.getBounds().getWidth() / 2.0), (float)(offsetY + (grid.length + 1.5) * 15.0));
			  }
			}
		}
		g2.setColor(Color.black);
	
		// row numbers left and right of the board
		for (int i = 0; i < grid.length; i++)
		{
			// Left-side row labels: even at x 15, odd at x 7.5. Bounds y is negative (above the
			// baseline), so subtracting half of it lowers the text to center on the row.
			if (start.getX() != 0 || i != start.getY())
			{
				tl = new TextLayout("" + i, new Font(strings[5], Font.PLAIN, 9), frc);
              if (i % 2 == 0) 
              { g2.setColor(Color.red);
	              tl.draw(g2, 15.0f, (float)(offsetY + i * 15 - tl.getBounds().getY() / 2.0));
   	            }
              else
                { g2.setColor(Color.blue);
                  tl.draw(g2, 7.5f, (float)(offsetY + i * 15 - tl.getBounds().getY() / 2.0)); 
                 }  
			}
			// Right-side labels skip the start row only when the start is in the last column.
			if (start.getX() != grid[0].length - 1 || i != start.getY())
			{
				tl = new TextLayout("" + i, new Font(strings[5], Font.PLAIN, 9), frc);
              if (i % 2 == 0) 
              { g2.setColor(Color.red);
	              tl.draw(g2, offsetX + grid[0].length * 15, (float)(offsetY + i * 15 - tl.getBounds().getY() / 2.0));
                }
              else 
                { g2.setColor(Color.blue);
                  tl.draw(g2, (float)(offsetX + (grid[0].length + 0.5) * 15.0), (float)(offsetY + i * 15 - tl.getBounds().getY() / 2.0));
                  }  
			}
		}
		g2.dispose();
	}

	/** Draws dotted grid lines into gridImage. */
	void buildGridImage()
	{
		gridImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = gridImage.createGraphics();
		// Zero-length dashes with round caps render as dots every 3 px.
		g2.setStroke(new BasicStroke(1.0f,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, new float[] {0, 3, 0, 3}, 0));
		g2.setColor(Color.gray);
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
		// Each column line runs from one cell above row 0 to one cell past the last row.
		for (int x = 0; x < grid[0].length; x++)
			g2.drawLine(
				offsetX + x * 15, offsetY - 15,
				offsetX + x * 15, offsetY + 15 * grid.length);
		// The end x is absolute: with offset 45 it equals offsetX+cols*15, one cell past the last
		// column.
		for (int y = 0; y < grid.length; y++)
			g2.drawLine(
				offsetX - 15, offsetY + y * 15,
				(grid[0].length + 3) * 15, offsetY + y * 15);
		g2.dispose();
	}

	/**
	 * Parallel per-label arrays (text, position, color, alpha); each loop is bounded by
	 * labels.length, so all must keep that length.
	 */
	private String labels[] = {"", "", "", "", "", "", ""};
	private Point points[] = new Point[7];
	private Color colors[] = {Color.green, Color.magenta, Color.orange, Color.cyan, Color.lightGray, Color.blue, Color.red};
	private float alphas[] = {1.0f, 0.4f, 0.6f, 0.2f, 0.8f, 0.0f, 0.9f};

	/** per label: 0 while fading out, 1 while fading in */
	private int states[] = {0, 0, 0, 0, 0, 0, 0};

	/** Fades each label out, moves it to a random place, and fades it back in. */
	private void moveLabels()
	{
		for (int i = 0; i < labels.length; i++)
		{
			if (states[i] == 0)
			{
				// From 0.9, alpha drops below 0.01 after 18 steps, about 1.1 s at 60 ms. The label
				// then jumps while invisible.
				alphas[i] -= 0.05;
				if (alphas[i] < 0.01)
				{
					// Clamped because AlphaComposite.getInstance rejects alpha outside 0..1.
					alphas[i] = 0;
					states[i] = 1;
					points[i] = new Point(
						(int)(Math.random() * 99999.0 % getWidth()), 
						(int)(Math.random() * 99999.0 % getHeight()));
				}
			}
			else
			{
				// From 0, alpha passes 0.99 after 20 steps and is then reset to 0.9 to start
				// fading out again.
				alphas[i] += 0.05;
				if (alphas[i] > 0.99)
				{
					alphas[i] = 0.9f;
					states[i] = 0;
				}
			}
		}
	}

	// Animation methods

	/** MODE_OFF clears the board; otherwise waits for a paused or running loop to stop */
	void setMode(int mode)
	{
     	// MODE_OFF clears grid and path and clears running without waiting; the MODE_ON paint
     	// needs grid and path set again before it runs.
     	this.mode = mode;
		if (this.mode == MODE_OFF)
		{
			grid = null;
			path = null;
			running = false;
			return;
		}
		// For MODE_ON, the caller blocks until the label loop acknowledges through wakeUp, then
		// until a running animation stops through stopRunning.
		if (paused)
			waitPaused();		
		if (running)
			waitRunning();
	}

	int getMode()
	{
		return mode;
	}

	void setGrid(CursorState[][] grid)
	{
		this.grid = grid;
	}

	void setPath(CellList path)
	{
		this.path = path;
	}

	void setSecondPath(CellList path)
	{
		this.secondPath = path;
	}

	void randomizeParity()
	{
		parity = (int)(Math.random() * 99999.0) % 2;
		reversed = false;
	}

	/** enables drawing of the grid overlay */
	void setShowGrid(boolean show)
	{
		showGrid = show;
	}

	/** pause in milliseconds between two path steps */
	void setDelay(int delay)
	{
		this.delay = delay;
	}

	int getDelay()
	{
		return delay;
	}

	boolean isRunning()
	{
		return running;
	}

	/** when set, paintComponent redraws the path up to the last painted step */
	void setFinished(boolean finished)
	{
		// Clearing the flag also resets step so that no stale path is overlaid.
		this.finished = finished;
		if (!finished)
			step = -1;
	}

	/**
	 * Clearing running makes run leave its loop, and wait() releases the monitor so run's
	 * synchronized stopRunning can notify. Interrupts are swallowed.
	 */
	synchronized void waitRunning()
	{
		if (!running)
			return;
		running = false;
		try
		{
			wait();
		}
		catch (InterruptedException ie) {}
	}

	/**
	 * Clearing paused ends run's repaint loop, whose wakeUp notify releases this wait.
	 */
	synchronized void waitPaused()
	{
		paused = false;
		try
		{
			wait();
		}
		catch (InterruptedException ie) {}
	}

	private synchronized void stopRunning()
	{
		running = false;
		notify();
	}
		
	private synchronized void wakeUp()
	{
		notify();
	}

	public void run()
	{
		if (mode == MODE_ON)
		{
			// Draws directly on the panel's Graphics, so segments appear as the loop proceeds; a
			// later repaint keeps them only if finished is set.
			Graphics2D g2 = (Graphics2D)getGraphics();
			running = true;
			// The early return still calls stopRunning, so a caller in waitRunning is released.
			if (grid == null || path == null)
			{
				g2.dispose();
				stopRunning();
				return;
			}
			// Path painting
			try {Thread.sleep(500);} catch (InterruptedException e) { running = false; }

			// Setup stroke and color for big lines
			g2.setStroke(new BasicStroke(5.0f,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(Color.blue);
			g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 0.4f));
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// Painting loop
			for (int i = 0; i < path.size() - 1; i++)
			{
				// Records how far the path has been drawn, so paintComponent can redraw the same
				// part when finished.
				step = i + 1;
				CursorState current = (CursorState)path.get(i);
				CursorState next = (CursorState)path.get(i + 1);
				// The entry and exit stubs use the same edge order as paintComponent.
				if (i == 0)
				{
					if (current.getY() == 0)
						g2.drawLine(
							current.getX() * 15 + offsetX, 
							(current.getY() - 1) * 15 + offsetY, 
							current.getX() * 15 + offsetX, 
							current.getY() * 15 + offsetY);
					else if (current.getX() == 0)
						g2.drawLine(
							(current.getX() - 1) * 15 + offsetX,
							current.getY() * 15 + offsetY,
							current.getX() * 15 + offsetX,
							current.getY() * 15 + offsetY);
					else if (current.getY() == grid.length - 1)
						g2.drawLine(
							current.getX() * 15 + offsetX, 
							(current.getY() + 1) * 15 + offsetY,
 							current.getX() * 15 + offsetX,
							current.getY() * 15 + offsetY);
					else
						g2.drawLine(
							(current.getX() + 1) * 15 + offsetX, 
							current.getY() * 15 + offsetY, 
							current.getX() * 15 + offsetX,
							current.getY() * 15 + offsetY);
				}
				else if (i == path.size() - 2)
				{
					if (next.getY() == 0)
						g2.drawLine(
							next.getX() * 15 + offsetX, 
							next.getY() * 15 + offsetY,
							next.getX() * 15 + offsetX,
							(next.getY() - 1) * 15 + offsetY);
					else if (next.getX() == 0)
						g2.drawLine(
							next.getX() * 15 + offsetX,
							next.getY() * 15 + offsetY,
							(next.getX() - 1) * 15 + offsetX, 
							next.getY() * 15 + offsetY);
					else if (next.getY() == grid.length - 1)
						g2.drawLine(
							next.getX() * 15 + offsetX, 
							next.getY() * 15 + offsetY,
							next.getX() * 15 + offsetX,
							(next.getY() + 1) * 15 + offsetY);
					else
						g2.drawLine(
							next.getX() * 15 + offsetX, 
							next.getY() * 15 + offsetY, 
							(next.getX() + 1) * 15 + offsetX,
							next.getY() * 15 + offsetY);
				}
				g2.drawLine(
					current.getX() * 15 + offsetX, 
					current.getY() * 15 + offsetY, 
					next.getX() * 15 + offsetX, 
					next.getY() * 15 + offsetY);
				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException e)
				{
					running = false;
				}
				// Rechecked after each sleep because setMode(MODE_OFF) on another thread nulls
				// grid and path.
				if (grid == null)
					break;
				if (path == null)
					break;
				if (!running)
					break;
			}

			// The button is re-enabled only when the animation completed without being stopped.
			if (running)
				owner.animateButton.setEnabled(true);
			// Only on the thread named strings[3], and only if not stopped. The exit code's first
			// character picks the edge and the rest is the index along it.
			if (Thread.currentThread().getName().equals(strings[3]) && running)
			{
				// check that the path ends at the exit
				CursorState last = (CursorState)path.get(path.size() - 1);
				int checkX = -1, checkY = -1;
				String side = owner.exitCode.substring(0, 1);
				String position = owner.exitCode.substring(1, owner.exitCode.length());
				if (side.equalsIgnoreCase(""))
				{
					checkX = Integer.parseInt(position);
					checkY = 0;
				}
				else if (side.equalsIgnoreCase(""))
				{
					checkX = Integer.parseInt(position);
					checkY = grid.length - 1;
				}
				else if (side.equalsIgnoreCase(""))
				{
					checkX = 0;
					checkY = Integer.parseInt(position);
				}
				else if (side.equalsIgnoreCase(""))
				{
					checkX = grid[0].length - 1;
					checkY = Integer.parseInt(position);
				}
				if (last.getX() == checkX && last.getY() == checkY)
				{
					owner.showMessage(strings[1]);
					// Any highlight still running is stopped before a new HighlightFader replaces
					// owner.effect.
					if (owner.highlightFader.isRunning())
						owner.highlightFader.stopAnimation();
					owner.effect = new HighlightFader(owner, this);
					owner.effect.setMode(HighlightFader.MODE_LAST);
					new Thread(owner.effect).start();
					owner.statsPanel.solved = 1;
					owner.statsPanel.refresh();
					owner.nextButton.setEnabled(true);
				}
				else
				{
                    // Mismatch: same highlight, but magenta, with solved set to 0; the next button
                    // is enabled in both outcomes.
                    owner.showMessage(strings[4]);
  					owner.effect = new HighlightFader(owner, this);
					owner.effect.setMode(HighlightFader.MODE_LAST);
				  	owner.effect.lastColor = Color.magenta;
   					new Thread(owner.effect).start();
					owner.statsPanel.solved = 0;
					owner.statsPanel.refresh();
					owner.nextButton.setEnabled(true);
				}
			}
			else if (Thread.currentThread().getName().equals(strings[0]))
				owner.showMessage(strings[2]);
			g2.dispose();
			// Reached at the end of every completed MODE_ON run, so a caller blocked in
			// waitRunning is released.
			stopRunning();
		}
		else
		{
			// Repaints every 60 ms, driving moveLabels, until waitPaused clears paused; it then
			// notifies that waiter.
			paused = true;
			while (true)
			{
				if (!paused)
				{
					wakeUp();
					break;
				}
				repaint();
				try
				{
					Thread.sleep(60);
				}
				catch (InterruptedException ie) {}
			}
		}
	}

	/**
	 * Text table read by index: thread-name comparisons, messages and font names all come from
	 * here.
	 */
	private static String strings[] = {"", "", "", "", "", "", ""};
	static 
	{
		MazeCanvas.boardImage = MazeCanvas.labelImage = MazeCanvas.gridImage = MazeCanvas.spareImage = null;
	}
	
}
