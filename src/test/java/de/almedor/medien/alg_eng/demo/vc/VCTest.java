/*
 * Tests the visual-cryptography demo without a window: setUp builds a VC, calls init and takes its
 * Folien panel, which holds the overlay (folie), the paper (papier) and the message and logo
 * grids. The tests drive the panel through the text field, the buttons, dispatched mouse events
 * and painting into an offscreen image. Each message pixel maps to a 2x2 block of overlay and
 * paper cells. Each cell is sampled at twice its grid coordinate on screen, and the paper is drawn
 * 310 pixels lower.
 */
package de.almedor.medien.alg_eng.demo.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Test;

/** Drives the program as VC.main joins it, without the frame, so it runs headless. */
public class VCTest {

	private VC vc;
	private Folien f;

	@Before
	public void setUp() {
		// A new VC per test keeps overlay, message and position from leaking between tests;
		// dieFolien is read only after init has run.
		vc = new VC();
		vc.init();
		f = vc.dieFolien;
	}

	// ---- the jobs ----

	@Test
	public void startBuildsRandomOverlayWithLogoAndBlankPaper() {
		assertEquals(vc, f.getParent());
		assertNotNull(button(vc, "Neu erzeugen"));
		assertNotNull(button(vc, "sichtbar"));
		// The preferred size matches the 820x590 image that paint() renders into.
		assertEquals(820, f.getPreferredSize().width);
		assertEquals(590, f.getPreferredSize().height);
		assertTwoPixelsPerBlock();
		assertPaperEncodesMessage();
		// At start only the logo grid holds pixels; the message stays empty until text is typed.
		assertTrue(any(f.logonachricht));
		assertFalse(any(f.nachricht));
	}

	@Test
	public void typingEncodesMessageIntoPaper() {
		vc.messageField.setText("a");
		// Index 1 of TheLettersAM is A, and lowercase input selects the same glyph.
		assertGlyphAt(TheLettersAM.Letters[1], 0, 0);
		assertPaperEncodesMessage();
		// U is 19 columns wide, the last one blank, so the next letter starts at column 19.
		vc.messageField.setText("ua");
		assertGlyphAt(TheLettersAM.Letters[1], 19, 0);
		vc.messageField.setText("");
		assertFalse(any(f.nachricht));
		assertPaperEncodesMessage();
	}

	@Test
	public void newButtonRerollsOverlayAndKeepsMessage() {
		vc.messageField.setText("HALLO");
		// Deep copies are needed because the comparisons below must see the arrays as they were
		// before the click.
		boolean[][] before = copy(f.folie);
		boolean[][] message = copy(f.nachricht);
		button(vc, "Neu erzeugen").doClick();
		assertFalse(java.util.Arrays.deepEquals(before, f.folie));
		assertTwoPixelsPerBlock();
		assertTrue(java.util.Arrays.deepEquals(message, f.nachricht));
		assertPaperEncodesMessage();
	}

	@Test
	public void visibleCheckDrawsMessagePixelsRed() {
		vc.messageField.setText("H");
		// The point found is set on the paper under the message, so the visible check decides
		// whether it is drawn red or black.
		int[] p = setMessagePaperPixel();
		AbstractButton check = button(vc, "sichtbar");
		check.doClick();
		assertEquals(Color.red.getRGB(), paint().getRGB(p[0], p[1]));
		check.doClick();
		assertEquals(Color.black.getRGB(), paint().getRGB(p[0], p[1]));
	}

	@Test
	public void draggingLaysOverlayOnPaperAndShowsMessage() {
		vc.messageField.setText("I");
		mouse(MouseEvent.MOUSE_PRESSED, 50);
		mouse(MouseEvent.MOUSE_DRAGGED, 150);
		// Pressing at y 50 and dragging to 150 moves the overlay by the 100-pixel difference.
		assertEquals(100, f.pos);
		mouse(MouseEvent.MOUSE_DRAGGED, 50 + 310);
		// At 310 the overlay lies exactly over the paper, which paint draws at a y offset of 310.
		assertEquals(310, f.pos);
		BufferedImage img = paint();
		// The letter I fills columns 1 to 4 of the first 28 rows: there every block is dark.
		// Outside the message, overlay and paper cover the same two pixels of each block.
		assertEquals(4, darkPixels(img, 2, 10));
		assertEquals(2, darkPixels(img, 50, 10));
	}

	@Test
	public void logoIsDrawnLighterInOverlay() {
		// The loop keeps the last overlay cell inside the logo and the last one outside it; -1
		// marks none found.
		int lx = -1, ly = -1, nx = -1, ny = -1;
		for (int x = 0; x < f.xsize; x++)
			for (int y = 0; y < f.ysize; y++)
				if (f.folie[x][y]) {
					if (f.logonachricht[x / 2][y / 2]) { lx = x; ly = y; }
					else { nx = x; ny = y; }
				}
		BufferedImage img = paint();
		Color logo = new Color(img.getRGB(lx * 2, ly * 2));
		Color plain = new Color(img.getRGB(nx * 2, ny * 2));
		assertEquals(new Color(0, 0, 135), plain);
		// Half transparent over the white background, so lighter than the plain overlay.
		assertTrue(logo.getRed() > 0 && logo.getRed() < 255 && logo.getBlue() == 255);
		// "BAUHAUS   UNI" fills the first line; the second holds the wrapped blank, then "WEIMAR".
		assertGlyphAt(f.logonachricht, TheLettersNZ.Letters[9], TheLettersAM.Letters[0][0], 34);
	}

	// ---- the rules they rest on ----

	@Test
	public void characterSelectsGlyphAndNonLettersAreBlank() {
		f.setMessage("Z");
		assertGlyphAt(TheLettersNZ.Letters[12], 0, 0);
		f.setMessage("!A");
		// Index 0 of TheLettersAM is the blank glyph, so "!" takes its width and A starts right
		// after it.
		assertGlyphAt(TheLettersAM.Letters[1], TheLettersAM.Letters[0][0], 0);
		for (int x = 0; x < TheLettersAM.Letters[0][0]; x++)
			for (int y = 0; y < f.ysize / 2; y++)
				assertFalse(f.nachricht[x][y]);
	}

	@Test
	public void fullLineWrapsAndThirdLineIsDropped() {
		byte[] m = TheLettersAM.Letters[13];
		int perLine = 0;
		// Finds the largest count of M glyphs whose total width stays under the message width: for
		// a width of 20 and 205 columns, the loop stops at 10.
		while ((perLine + 1) * m[0] < f.xsize / 2)
			perLine++;
		f.setMessage("M".repeat(perLine + 1));
		assertGlyphAt(m, 0, 34);
		f.setMessage("M".repeat(3 * perLine));
		// Three lines' worth of text is written, but only two lines are kept, so the set pixels
		// equal two lines of M glyphs.
		assertEquals(2 * perLine * count(m), count(f.nachricht));
	}

	@Test
	public void positionIsClampedAtBothEnds() {
		f.setPosition(-1);
		assertEquals(0, f.pos);
		f.setPosition(311);
		assertEquals(310, f.pos);
	}

	// ---- helpers ----

	private static AbstractButton button(Container c, String text) {
		// Searches depth-first and returns the first button with that text, or null if none
		// matches.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private void mouse(int id, int y) {
		// A left-button event at x 10 is sent straight to the panel, so no visible window is
		// needed.
		f.dispatchEvent(new MouseEvent(f, id, 0L, 0, 10, y, 1, false, MouseEvent.BUTTON1));
	}

	private BufferedImage paint() {
		BufferedImage img = new BufferedImage(820, 590, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		// The white fill is the background that darkPixels and the logo colour check measure
		// against.
		g.fillRect(0, 0, 820, 590);
		f.paint(g);
		g.dispose();
		return img;
	}

	/** Non-white screen pixels of the 2x2 block at message pixel (mx, my) on the paper. */
	private int darkPixels(BufferedImage img, int mx, int my) {
		int n = 0;
		for (int dx = 0; dx < 2; dx++)
			for (int dy = 0; dy < 2; dy++)
				if (img.getRGB((2 * mx + dx) * 2, (2 * my + dy) * 2 + 310) != Color.white.getRGB())
					n++;
		return n;
	}

	/** Screen point of a set paper pixel under a message pixel. */
	private int[] setMessagePaperPixel() {
		for (int x = 0; x < f.xsize; x++)
			for (int y = 0; y < f.ysize; y++)
				if (f.nachricht[x / 2][y / 2] && f.papier[x][y])
					return new int[] { x * 2, y * 2 + 310 };
		// Fails the test when the message has no set paper pixel under it.
		throw new AssertionError("no such pixel");
	}

	private void assertGlyphAt(byte[] glyph, int col, int row) {
		assertGlyphAt(f.nachricht, glyph, col, row);
	}

	private static void assertGlyphAt(boolean[][] target, byte[] glyph, int col, int row) {
		int w = glyph[0], h = glyph[1];
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				assertEquals("pixel " + x + "," + y, glyph[2 + x * h + y] == 1, target[col + x][row + y]);
	}

	private void assertTwoPixelsPerBlock() {
		// Both loops step by 2, one pass per 2x2 block.
		for (int x = 0; x < f.xsize; x += 2)
			for (int y = 0; y < f.ysize; y += 2) {
				boolean[] b = { f.folie[x][y], f.folie[x + 1][y], f.folie[x][y + 1], f.folie[x + 1][y + 1] };
				int n = 0;
				for (boolean v : b)
					n += v ? 1 : 0;
				assertEquals(2, n);
			}
	}

	/** Paper is the overlay's complement under message pixels, and equal to it elsewhere. */
	private void assertPaperEncodesMessage() {
		for (int x = 0; x < f.xsize; x++)
			for (int y = 0; y < f.ysize; y++)
				assertEquals(f.folie[x][y] != f.nachricht[x / 2][y / 2], f.papier[x][y]);
	}

	private static boolean any(boolean[][] a) {
		return count(a) > 0;
	}

	private static int count(boolean[][] a) {
		int n = 0;
		for (boolean[] col : a)
			for (boolean v : col)
				n += v ? 1 : 0;
		return n;
	}

	private static int count(byte[] glyph) {
		int n = 0;
		// Starts at 2 to skip the width and height; the glyph bits are 0 or 1, so their sum is the
		// count of set pixels.
		for (int i = 2; i < glyph.length; i++)
			n += glyph[i];
		return n;
	}

	private static boolean[][] copy(boolean[][] a) {
		boolean[][] c = new boolean[a.length][];
		for (int i = 0; i < a.length; i++)
			c[i] = a[i].clone();
		return c;
	}
}
