/*
 * Renders a two-share visual-cryptography demo: a random transparency (folie) and a paper share
 * (papier), each built from 2x2 pixel blocks, one block per message pixel. randomize fills both
 * shares with identical blocks, and encodeMessage then inverts the paper block wherever the text
 * bitmap from setMessage is set. paint draws the paper at a fixed offset and the transparency at
 * the draggable offset pos. When it is dragged fully down, inverted blocks look fully dark while
 * unchanged ones stay half covered.
 */
package de.almedor.medien.alg_eng.demo.vc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Random;

import javax.swing.JComponent;

class Folien extends JComponent {

	/**
	 * Glyph table shared by every instance and rebuilt by each constructor; index 0 is used for
	 * any non-letter, 1 to 26 for A to Z. Each glyph holds width, height, then its bits.
	 */
	protected static byte[][] Letters;
	/**
	 * Both shares are xsize by ysize pixels, indexed [x][y].
	 */
	protected boolean [][]folie;
	protected boolean [][]papier;
	/**
	 * Message and logo bitmaps have half the resolution; cell [x][y] maps to the 2x2 share block
	 * starting at [2x][2y].
	 */
	protected boolean[][] nachricht;
	protected boolean[][] logonachricht;

	protected int ysize;
	protected int xsize;

	/**
	 * Vertical offset of the transparency, kept between 0 and 30+scale*ysize by setPosition; at
	 * the upper bound it lies exactly on the paper.
	 */
	protected int pos=0;
	protected int scale=2;

	protected boolean messageVisible;

	/**
	 * Distance between the press point and pos, so a drag moves the transparency without it
	 * jumping to the cursor.
	 */
	protected int dragStartY;

	public Folien() {
			this(410,140);
	}

		
	public Folien(int xsize,int ysize) {
			
		// Sizes are rounded down to even numbers so the 2x2 blocks tile exactly, e.g. 411 becomes
		// 410.
		this.xsize = (xsize/2)*2;
		this.ysize = (ysize/2)*2;

		folie = new boolean[this.xsize][];
		papier = new boolean[this.xsize][];
		for(int i=0;i<this.xsize;i++) {
				folie[i] = new boolean[this.ysize];
				papier[i] = new boolean[this.ysize];
		}
			
		Letters = new byte[27][];
		// Letters[0..13] come from TheLettersAM and Letters[14..26] from TheLettersNZ, so 'A' (65)
		// minus 64 lands on 1 and 'Z' on 26.
		for(int i=0;i<13;i++) {
				Letters[i] = TheLettersAM.Letters[i];
				Letters[14+i] = TheLettersNZ.Letters[i];
		}
			
		Letters[13] = TheLettersAM.Letters[13];
			
		nachricht = new boolean[this.xsize/2][];
		for(int i=0;i<this.xsize/2;i++) {
				nachricht[i] = new boolean[this.ysize/2];
		}
			
		logonachricht = new boolean[this.xsize/2][];
		for(int i=0;i<this.xsize/2;i++) 
			logonachricht[i] = new boolean[this.ysize/2];
	
		this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
						dragStartY = e.getY()-pos;
				}
			});
			
		this.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e) {
						setPosition(e.getY()-dragStartY);
				}
			});
			
		// Room for both areas stacked plus a 30-pixel gap; the default 410x140 gives 820 by 590.
		this.setPreferredSize(new Dimension(this.xsize*scale,2*this.ysize*scale + 30));
		this.setMinimumSize(new Dimension(this.xsize*scale,2*this.ysize*scale + 30));
	}

		
	public void randomize() {
		Random r = new Random();
		int zuf;
		for(int x=0;x<this.xsize;x+=2) {
				for(int y=0;y<this.ysize;y+=2) {
						// nextInt() % 2 yields -1, 0 or 1, so zuf==0 picks the first column
						// pattern roughly half the time. Both shares get the same pattern, so
						// papier equals folie until encodeMessage runs.
						zuf = r.nextInt() % 2;
						folie[x][y+1] = papier[x][y] = (zuf==0);
						folie[x][y] = papier[x][y+1] = (zuf==0);
						folie[x+1][y+1] = papier[x+1][y] = (zuf!=0);
						folie[x+1][y] = papier[x+1][y+1] = (zuf!=0);
				}
		}
			
		// Re-applies the current message so fresh noise keeps the text.
		encodeMessage();
			
		this.repaint();
	}

		
		

	public void setPosition(int newPos) {
		// Keeps the transparency from moving above the top or past the paper.
		pos = Math.max(0, newPos);
		pos = Math.min(30+scale*ysize, pos);
		this.repaint();
	}

		
	/**
	 * Recomputes the whole paper from folie: a set message cell gets the inverted transparency
	 * block, a clear one the identical block, so folie must be filled first.
	 */
	private void encodeMessage() {
		for(int x=0;x<this.xsize/2;x++)
			for(int y=0;y<this.ysize/2;y++)
				if(nachricht[x][y]) {
						papier[2*x][2*y] = !folie[2*x][2*y];
						papier[2*x+1][2*y] = !folie[2*x+1][2*y];
						papier[2*x][2*y+1] = !folie[2*x][2*y+1];
						papier[2*x+1][2*y+1] = !folie[2*x+1][2*y+1];
				}
				else {
						papier[2*x][2*y] = folie[2*x][2*y];
						papier[2*x+1][2*y] = folie[2*x+1][2*y];
						papier[2*x][2*y+1] = folie[2*x][2*y+1];
						papier[2*x+1][2*y+1] = folie[2*x+1][2*y+1];
				}
	}

		

	public void setMessage(String message) {

		byte[] mess,let;
		int col = 0;
		int row = 0;
		// Fixed line height in cells; in the default 205x70 grid lines start at rows 0 and 34, and
		// a third is dropped because 68+34 reaches 70.
		int maxy = 34;

		for(int c=0;c<this.xsize/2;c++)
			for(int r=0;r<this.ysize/2;r++)
				this.nachricht[c][r] = false;
			

		// Any byte outside 'A'..'Z', such as a digit or a byte of a non-ASCII character in the
		// default charset, selects glyph 0.
		mess = message.toUpperCase().getBytes();

			
		for(int i=0; i<mess.length; i++) {
				if(mess[i] >= 'A' && mess[i] <= 'Z')
					/* Buchstabe */
					let = Letters[mess[i]-64];
				else
					/* Leerzeichen */ 
					let = Letters[0];
				int wi = let[0], hi = let[1];
				// Wraps before a glyph that would reach the right edge; that glyph then starts the
				// new line.
				if(col+wi >= this.xsize/2) {
						col = 0;
						row += maxy;
						if(row+maxy >= this.ysize/2)
							break;
				}
					
				// Glyph bits are stored column by column: bit (w,h) sits at 2+w*hi+h.
				for(int w=0;w<wi;w++)
					for(int h=0;h<hi;h++)
						this.nachricht[col+w][row+h] = (let[2+w*hi+h] == 1);
					
				col += wi;
		}
			
		this.encodeMessage();
			
		this.repaint();
	}

		

	public void setMessageVisible(boolean visible) {
		this.messageVisible = visible;
		this.repaint();
	}

		
	/**
	 * Same layout as setMessage, but fills logonachricht, which only tints the transparency in
	 * getColor.
	 */
	public void setLogo(String message) {

		byte[] mess,let;
		int col = 0;
		int row = 0;
		int maxy = 34;

		for(int c=0;c<this.xsize/2;c++)
			for(int r=0;r<this.ysize/2;r++)
				this.logonachricht[c][r] = false;
			

		mess = message.toUpperCase().getBytes();

			
		for(int i=0; i<mess.length; i++) {
				if(mess[i] >= 'A' && mess[i] <= 'Z')
					/* Buchstabe */
					let = Letters[mess[i]-64];
				else
					/* Leerzeichen */ 
					let = Letters[0];
				int wi = let[0], hi = let[1];
				if(col+wi >= this.xsize/2) {
						col = 0;
						row += maxy;
						if(row+maxy >= this.ysize/2)
							break;
				}
					
				for(int w=0;w<wi;w++)
					for(int h=0;h<hi;h++)
						this.logonachricht[col+w][row+h] = (let[2+w*hi+h] == 1);
					
				col += wi;
		}
			
		this.encodeMessage();
			
		this.repaint();
	}

		
	// Folienfarbe: Logo-Pixel heller und halbtransparent
	private Color getColor(int x, int y) {
		if(this.logonachricht[x/2][y/2])
			return new Color(0,0,255,160);

		return new Color(0,0,135);
	}
		


	public void paint(Graphics g) {
		// The paper starts scale*ysize+30 down, with message pixels in red while messageVisible is
		// on. Transparency pixels are drawn only where folie is set, so clear ones let what lies
		// below show.
		for(int x=0;x<this.xsize;x++)
			for(int y=0;y<this.ysize;y++) {
					if(papier[x][y])
						if(messageVisible && nachricht[x/2][y/2])
							g.setColor(Color.red);
						else g.setColor(Color.black);
					else g.setColor(Color.white);
						
					g.fillRect(x*scale,y*scale+scale*ysize+30,scale,scale);
					
					if(folie[x][y]) {
							g.setColor(getColor(x,y));
							g.fillRect(x*scale,y*scale+pos,scale,scale);
					}
			}
	}

		
}
