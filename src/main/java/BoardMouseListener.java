/*
 * Handles presses on the game canvas for the cursor state that the Game's clickIndex selects from
 * the board frontier. A press counts only when that state is active and unlocked and the pointer
 * lies within 3 pixels of its drawn point. A counted press marks the point with an orange diagonal
 * and advances clickIndex. The press on the final frontier entry also ends input, sets the Game's
 * answer and may start the end-of-round animations.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

//
//This class listens to the game canvas for when the
//player interacts with it
//
class BoardMouseListener implements MouseListener
{
  private final Game owner;
  private static String[] strings = new String[2];
  
  static {
     strings[0] = decode("");
     strings[1] = decode("");
 }
  
  // Decodes an obfuscated string.
  private static String decode(String s)
  {
    // Each character is XORed with a key picked by its position modulo 5, so the five keys repeat
    // every five characters, and the result is interned.
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 11;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 101;
          break;
        default:
          key = 119;
          break;
      }
      chars[i] ^= key;
      i++;
    }
    return new String(chars).intern();
  }
  
  BoardMouseListener(Game o)
  {owner = o;
  }
  
  public void mouseReleased(MouseEvent e)
  {}
  public void mousePressed(MouseEvent e)
  {
    Object clicked = owner.canvas;
    if(Game.controlFlag==0){
    if(owner.canvas.getMode()!=MazeCanvas.MODE_ON)
      return;
    clicked = owner.board.getFrontier().get(owner.clickIndex);}
    
    final CursorState cs=(CursorState)clicked;
    
    if(!cs.isActive())
      return;
    
    if(cs.isLocked())
      return;
    
    // Grid coordinates become pixels at 15 pixels per cell plus the canvas offset, so a state at
    // x=2 is drawn at 30+offsetX.
    int x=cs.getX()*15+MazeCanvas.offsetX;
    
    int y=cs.getY()*15+MazeCanvas.offsetY;
    
    // Ignore clicks more than 3 pixels away from the point.
    if (e.getPoint().getX() > (x+3))
      return;
    
    if (e.getPoint().getX() < (x-3))
      return;
    
    if (e.getPoint().getY() > (y+3))
      return;
    
    if (e.getPoint().getY() < (y-3))
      return;
    
    final Graphics2D g2 = (Graphics2D) owner.canvas.getGraphics() ;
    g2.setColor(Color.orange);
    // Direction 0 gets a line rising to the right, and any other direction gets a line falling to
    // the right.
    if(cs.getDirection()==0)
      g2.drawLine(x+3,y-3,x-3,y+3);
    else
      g2.drawLine(x-3,y-3,x+3,y+3);
    g2.dispose();
    
    // The last frontier entry ends the round, and the answer comes from the board's final cell. It
    // takes x when y is 0 or y is the last row, and takes y otherwise. For example, a last cell at
    // (4,0) gives "4", and a cell at (0,3) gives "3".
    if(owner.clickIndex == owner.board.getFrontier().size() - 1)
    {
      CursorState last=(CursorState)owner.board.getCells().get(owner.board.getCells().size()-1);
      
      owner.canvas.removeMouseListener(owner.mouseListener);
      Game.setBoardClickable(owner, false);
      
      if (last.getY() == 0)
      	owner.answer = "" + last.getX();
      else if (last.getX() == 0)
      	owner.answer = "" + last.getY();
      else if (last.getY() == owner.board.getGrid().length - 1)
        owner.answer = "" + last.getX();
      else
        owner.answer = "" + last.getY();
      owner.awaitingClicks = false;
      owner.statusLabel.setText(strings[0]);
      
      if (owner.canvas.getMode()!= MazeCanvas.MODE_OFF)
      {
      	owner.canvas.setFinished(true);
      	Thread shootingThread = new Thread(owner.canvas,strings[1]);
      	shootingThread.start();
      	// A running fader is stopped and then reused, and a fader that is missing or idle is
      	// replaced, before it restarts in first mode.
      	if (owner.highlightFader == null)
      		owner.highlightFader = new HighlightFader(owner,owner.canvas);
      	else if (owner.highlightFader.isRunning())
      		owner.highlightFader.stopAnimation();
      	else
      		owner.highlightFader = new HighlightFader(owner,owner.canvas);
      	owner.highlightFader.setMode(HighlightFader.MODE_FIRST);
        new Thread(owner.highlightFader).start();
      	
      	owner.statsPanel.recordShot();
      	
      	owner.statsPanel.rows = owner.rows;
      	owner.statsPanel.columns = owner.columns;
      	owner.statsPanel.mirrorCount = owner.mirrorCount;
        owner.optionsButton.setEnabled(false);
      	
      }
    }
    owner.clickIndex++;
  }
  public void mouseClicked(MouseEvent e){}
  public void mouseEntered(MouseEvent arg0)
  {
   
  }
  public void mouseExited(MouseEvent arg0){}
}
