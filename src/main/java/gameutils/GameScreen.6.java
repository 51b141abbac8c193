package gameutils;

import app.game.GameCanvas;
import app.game.LevelData;
import app.game.LevelData2;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Renderer, Runnable {
	GameCanvas state;
	public int width;
	public int height;
	public int centerX;
	public final byte platform;
	Graphics graphics;
	DirectGraphics directGraphics;
	int[] counters;
	String[] menuLabels;
	int frameCounter;
	int mapFrameCounter;
	Image[][] images;
	final byte availability;
	private short[][] flags;
	public boolean ready;
	private int textColor;
	private int randomSpriteIndex;
	private byte[][] spriteInfo;
	short[][][] sprites;
	private byte[][] unityGridPart;
	short[][][] sprites2;
	int tileWidth;
	int tileHeight;
	int[] tileManipulations;
	int[] manipulations;
	int[][] anchors;
	byte[][] spriteOffsets;
	int[] spriteAnchors;
	Image backBuffer2;
	int screenMode;
	Animator anim;

	/**
	 * Draws the exit confirmation with yes/no options
	 */
public void showExitConfirm(int selectedOption)
	{
		drawBackdrop(2);
                
		graphics.setColor(textColor);
		
		// The selected option gets frame 19 and the other frame 18. The labels below sit at y 219,
		// 4 pixels above the frame bottom at 223.
		drawFrame(10,selectedOption==0 ? 19 : 18, centerX-50,223,Graphics.BOTTOM|Graphics.HCENTER);
		drawFrame(10,selectedOption==1 ? 19 : 18, centerX+50,223,Graphics.BOTTOM|Graphics.HCENTER);

		graphics.drawString("您确定要离开?",centerX,130,Graphics.BOTTOM|Graphics.HCENTER);
		
		// Only the selected label is drawn in white, so the highlight shows twice, in the frame
		// and in the text.
		graphics.setColor(selectedOption==0? 0xffffff : textColor );
		graphics.drawString("是",centerX-50,219,Graphics.BOTTOM|Graphics.HCENTER);
		graphics.setColor(selectedOption==1? 0xffffff : textColor );
		graphics.drawString("否",centerX+50,219,Graphics.BOTTOM|Graphics.HCENTER);
		
		drawSoftKeys("ok","cancel");
	}
	
	/*	 
	 * Draws the soft key hints in the bottom corners
	 */	
	public void drawSoftKeys (String leftKey,String rightKey)
	{
                                
		// Left key hint
		if (leftKey != "")
		{
			// Only frames 15 and 16 are drawn, so the text of leftKey and rightKey never appears
			// on screen.
			drawFrame(10,15,0,height,Graphics.BOTTOM|Graphics.LEFT);
		}

		// Right key hint
		if (rightKey != "")
		{
			drawFrame(10,16,width,height,Graphics.BOTTOM|Graphics.RIGHT);
		}
	}	
	
public void drawSprites(int layerTracker,short[][] frameData)
	{
		for ( int n = 0; n < frameData.length; n++)
		{
                  
			// Each row is {frame, style index, x, y}. The style index picks the offset, the anchor
			// and the manipulation together.
			drawScaledImage(layerTracker,
                            (frameData[n][0]),
                            (frameData[n][2])+spriteOffsets[frameData[n][1]][0],
                            (frameData[n][3])+spriteOffsets[frameData[n][1]][1],
                            anchors[0][frameData[n][1]],
                            manipulations[frameData[n][1]]);
      	}
	}
public void drawSpritesLayer (int layerTracker,short [][] sprite, int counter)
	{
		
		// Row counter-11 lists the sprites drawn with frame+1. For example, counter 13 uses row 2,
		// so sprites 2, 12 and 16 switch to their next frame.
		int [][] blinks = new int [][] {{14},{11,15},{2,12,16},{0,3,13,17},{1,5,10,22},{19,18,8,6},{20,21,7},{9,4}};
		for (int n=0;n<sprite.length;n++)
		{				
			// The range 11..18 matches the 8 rows of blinks. Other counter values draw every
			// sprite with its base frame.
			if (counter>=11 && counter<=18) 
				drawScaledImage(layerTracker,
                                        (!state.contains(n,blinks[counter-11])) ? sprite[n][0]  :  sprite[n][0] +1,
                                        sprite[n][2],
                                        sprite[n][3],
                                        anchors[0][sprite[n][1]],
                                        manipulations[sprite[n][1]]);
			else 
				drawScaledImage(layerTracker,(sprite[n][0]),sprite[n][2],sprite[n][3],
                                anchors[0][sprite[n][1]],manipulations[sprite[n][1]]);
		}
	}

public void drawBackdrop(int objective)
	{
	// With no graphics nothing is drawn. Without images[10], only the flat fill below is drawn.
	if (this.graphics == null) return;
		graphics.setColor(0x53402e);
		graphics.fillRect(0,0,width,height);
		
		if ( images  [10] == null ) return ;
		graphics.setColor(0x814f23);
		
		drawSprites(10, sprites[0]);
		// This runs once every 30 ticks. The value % 30 passed below makes the blink run on ticks
		// 11 to 18 of each cycle.
		if (counters[frameCounter] % 30 == 0)
			randomSpriteIndex = java.lang.Math.abs(state.random.nextInt()) % sprites[3].length;
                                                            
		drawSpritesLayer(10, sprites[3], counters[frameCounter] % 30);
		if (objective == 1) 
			drawSprites(10, sprites[1]);
		else if (objective == 2) 
			drawSprites(10,sprites[2]);         
	}
	
public void markReady(){
		
		// ready is set only when GameCanvas.isChecksum5Bad() returns false.
		if ( GameCanvas.isChecksum5Bad()) return;	
		ready = true;
}

public void drawMap(int screenX, int screenY,int [][] stack ) {
	
	int tileCount = 0;				
	 	 	
	if (backBuffer2!= null)	
	{

		// Java's % keeps the sign of screenX. For example, screenX 37 gives x -11 and screenX -37
		// gives x -21.
		graphics.drawImage(backBuffer2 ,screenX%16-16,screenY%16-16,Graphics.TOP|Graphics.LEFT);
	}							
	for (int layerTracker=0;layerTracker<state.layerHeaders.length;layerTracker++)
	{		
		// Layer origin in pixels
		int dispX = state.layerHeaders[layerTracker][0]*tileWidth;
		int dispY =  state.layerHeaders[layerTracker][1]*tileHeight;
		// Drawing starts 2 columns before the computed edge and is clamped at 0. For example,
		// (dispX-screenX) 100 with 16-pixel tiles gives 6-2 = 4.
		int colDataStart = (dispX-screenX)/tileWidth-2<0 ? 0 : (dispX-screenX)/tileWidth-2;
		// Layer 0 of stage 4 starts 4 more columns earlier, still clamped at 0.
		if (state.stageIndex==4 && layerTracker==0) colDataStart = colDataStart-4<0?0:colDataStart-4;
		int rowDataStart = (dispY-screenY)/tileHeight-2<0? 0 : (dispY-screenY)/tileHeight-2;
		// This is the last column drawn, inclusive: one screen width of tiles plus 2, clamped to
		// the layer's last column. For example, width 176 with 16-pixel tiles reaches 13 columns
		// past the start.
		int beginX = colDataStart+width/tileWidth+2 > state.layerHeaders[layerTracker][2]-1 ?
                                                state.layerHeaders[layerTracker][2]-1 :colDataStart+width/tileWidth+2;
		// This is the same clamp for rows. Using >= against the row count limits it to the last
		// row, like the column check.
		int beginY = rowDataStart+height/tileHeight+2>=state.layerHeaders[layerTracker][3] ? 
                                                state.layerHeaders[layerTracker][3]-1  :  rowDataStart+height/tileHeight+2;
		for (int cnt2=rowDataStart;cnt2<=beginY;cnt2++)
		{
			for (int cnt1=colDataStart;cnt1<=beginX;cnt1++)
			{
				tileCount++;
				// A value of -1 marks an empty cell with nothing to draw.
				if ( state.tileMap[layerTracker][cnt2][cnt1]!=-1)
				{
					byte tileFrame=state.collisionMap[layerTracker][state.tileMap[layerTracker][cnt2][cnt1]][2];
					int tileManipulation=tileManipulations[state.collisionMap[layerTracker][state.tileMap[layerTracker][cnt2][cnt1]][3]];
					// The tile image set is 7 plus the current path step. Level 9 takes it from
					// moveOrder[exitDirection] instead.
					int thisMapID = 7+state.pathSteps[state.eventIndex];
					if (state.levelIndex==9)
						thisMapID=7+state.moveOrder[state.exitDirection];
					if (images [thisMapID][tileFrame]!=null)
					{
						directGraphics.drawImage( images [thisMapID][tileFrame],dispX+screenX+cnt1*tileWidth,dispY+screenY+cnt2*tileHeight,
							 Graphics.TOP|Graphics.LEFT,
                             tileManipulation);
					}
					if (
							state.player.posX /tileWidth == cnt1&&
							state.player.posY/tileHeight == cnt2)
 	        		{
 	        		}
				}
			}
		}
	}
		if (state.stageIndex==5)
		{
			// Each row is {image set, frame, x, y} in level coordinates is wrong; each row is
			// {frame, x, y, style index} in level coordinates, drawn from image set 16.
			int [][] blinks = new int [][] {{16,0,408,0},{16,335,408,2},{16,408,624,0},{16,743,624,2},{16,816,192,0},{16,1151,192,2},{16,816,696,0},{16,1608,192,0},{16,1941,192,2}};
			for (int n=0;n<blinks.length;n++)
			{				
				// With combo 2, entries 4 and 5 are left out.
				if (state.combo==2 && (n==4 || n ==5)) continue;
				directGraphics.drawImage( images [16][blinks[n][0]],blinks[n][1]+screenX,blinks[n][2]+screenY,anchors [0] [blinks[n][3]],manipulations [blinks[n][3]]);
			}
		}
		if (state.levelIndex==9 && state.exitDirection==2)
		{
			int [][] blinks = new int [][] {{16,96,179,2}};
			for (int n=0;n<blinks.length;n++)
			{				
				directGraphics.drawImage( images [16][blinks[n][0]],blinks[n][1]+screenX,blinks[n][2]+screenY,anchors [0] [blinks[n][3]],manipulations [blinks[n][3]]);
			}
		}
		// Screen flash
        if (state.bossTimer > 4) {
  	       		
			// The colour alternates every 4 ticks. bossTimer 5-7 gives red, 8-11 gives white and
			// 12-15 gives red.
			graphics.setColor((state.bossTimer/4)%2==0?0xffffff:0xff0000);
			graphics.fillRect(0,0,width,height);
		}
		// This pass draws every slot except type 3. Type 3 slots are drawn after the stack, so
		// they appear above it.
		if (state.slotTable!=null)
		{
			for (int n=0;n<state.slotTable.length;n++)
			{
				if (state.slotTable[n][0]==3) continue;
				// Column 4 being 0 mirrors the sprite. Column 4 also selects the anchor.
				int flip = (state.slotTable[n][4]==0) ? DirectGraphics.FLIP_HORIZONTAL : 0;
                               
				directGraphics.drawImage( images [16][state.slotTable[n][1]],
                state.slotTable[n][2]+screenX,
                state.slotTable[n][3]+screenY-LevelData.heights[state.slotTable[n][1]],
                 spriteAnchors[state.slotTable[n][4]],
                 flip);
				// Frame 14 gets two frame-19 companions, 56 pixels to each side, with the right
				// one mirrored. This pass adds them for combo 3 or 4; the later pass adds them for
				// combo 2.
				if (state.slotTable[n][1]==14 && (state.combo==3 || state.combo==4))
				{
					directGraphics.drawImage( images [16][19],state.slotTable[n][2]+screenX-56,state.slotTable[n][3]+screenY-LevelData.heights[19],spriteAnchors[0],0);
					directGraphics.drawImage( images [16][19],state.slotTable[n][2]+screenX+56,state.slotTable[n][3]+screenY-LevelData.heights[19],spriteAnchors[2],DirectGraphics.FLIP_HORIZONTAL);					
				}
			}			
		}


	if (stack!=null)
		for (int n=0;n<stack.length;n++)	
		{
			// During the flash, entries with a negative type are not drawn.
			if (state.bossTimer>4 && stack[n][0]<0) continue;	
			
			// Types 0..11 are part sprites. -10, -11 and -12 are a slot image, a single image and
			// a frame.
			if (stack[n][0]>=0 && stack[n][0]<=11)
			{
				drawPartSprites(stack[n][0],stack[n][3],stack[n][7],stack[n][4]+screenX, stack[n][5]+screenY,stack[n][1],stack[n][2]);
				// Actions 5 to 7 add a second part at columns 9 and 10. It uses direction 21 when
				// facing right, but only while column 2 is below 5; facing left it uses 20, while
				// column 2 is below 4.
				if (stack[n][1]==7 || stack[n][1]==6 || stack[n][1]==5)
				{
					int dir=(state.player.facingRight) ? 21 : 20;
					if ((dir==21 && stack[n][2]<5) || (dir==20 && stack[n][2]<4))
						drawPartSprites(stack[n][0],stack[n][3],stack[n][7],stack[n][9]+screenX, stack[n][10]+screenY,dir,stack[n][2]);					
				}
			}
			else if (stack[n][0]==-10)
			{
				int flip = (stack[n][8]==0) ? DirectGraphics.FLIP_HORIZONTAL : 0;
				drawScaledImage (16,
                                 stack[n][2],
                                 stack[n][4]+screenX, 
                                 stack[n][6]+screenY-LevelData.heights[stack[n][2]],
                                 spriteAnchors[stack[n][8]],
                                 flip);
			}
			else if (stack[n][0]==-11) 
			{
				if (stack[n][2]==4)
				{
					// Direction 10 is used while column 3 is below 17, otherwise 11. The frame
					// passed is column 3 negated.
					int dir = (stack[n][3]<17) ? 10 : 11;
					drawPartSprites(6,4,stack[n][7],stack[n][4]+screenX, stack[n][6]+screenY,dir,-stack[n][3]);
				}
				else drawScaledImage(stack[n][2],stack[n][3],stack[n][4]+screenX,stack[n][6]+screenY,
                flags[stack[n][7]][1],
                flags[stack[n][7]][0]);

			}
			else if (stack[n][0]==-12) 
			{
				drawFrame(stack[n][3],stack[n][8],stack[n][4]+screenX, stack[n][5]+screenY,Graphics.BOTTOM|Graphics.HCENTER);
			}
			
		}				
        // During the flash the method ends here, so type-3 slots are not drawn on top.
        if (state.bossTimer>4) return;
			if (state.slotTable!=null)
			for (int n=0;n<state.slotTable.length;n++)
			{
				if (state.slotTable[n][0]!=3) continue;
				int flip = (state.slotTable[n][4]==0) ? DirectGraphics.FLIP_HORIZONTAL : 0;
                               
				drawScaledImage(16, 
                                state.slotTable[n][1],
                                state.slotTable[n][2]+screenX,
                                state.slotTable[n][3]+screenY-LevelData.heights[state.slotTable[n][1]],
                                spriteAnchors[state.slotTable[n][4]],
                                flip);
				if (state.slotTable[n][1]==14 && state.combo==2)
				{
					drawScaledImage( 16,  19, 
                                     state.slotTable[n][2]+screenX-56,
                                     state.slotTable[n][3]+screenY-LevelData.heights[19],
                                     spriteAnchors[0], 0);
					drawScaledImage( 16, 19,
                                     state.slotTable[n][2]+screenX+56,
                                     state.slotTable[n][3]+screenY-LevelData.heights[19],
                                     spriteAnchors[2],
                                     DirectGraphics.FLIP_HORIZONTAL);					
				}
			}						
	}
		
	/**
	 * Draws a scaled down map of the level with the mission text
	 */
	
	public void drawLevelSelect(int levelIndex, int highlight) {
		int [] frames = new int [] {21,20,19,20};

		drawBackdrop( 3 );
		
		// Level coordinates are divided by 6. For example, a room 120 wide becomes 20 pixels, and
		// the border box adds 2*size-1 for a width of 23.
		int div = 6;
		int borderOffsetX, borderOffsetY, borderWidth, borderHeight;
		// Room borders
  		int size = 2 ;
		// A thick dark border is drawn first and a thin light line over it. The highlighted room
		// is then redrawn in orange tones.
		for (int n=0;n<LevelData2.rooms[levelIndex].length;n++)
		{
			drawBorder(LevelData2.rooms[levelIndex][n][0]/div+state.returnX-size, LevelData2.rooms[levelIndex][n][1]/div+state.gotoTarget-size,
					(LevelData2.rooms[levelIndex][n][2]-LevelData2.rooms[levelIndex][n][0])/div+size*2-1,
					(LevelData2.rooms[levelIndex][n][3]-LevelData2.rooms[levelIndex][n][1])/div+size*2-1,
					0x52524a,3); 
		}
		for (int n=0;n<LevelData2.rooms[levelIndex].length;n++)
		{
			drawBorder(LevelData2.rooms[levelIndex][n][0]/div+state.returnX-size, LevelData2.rooms[levelIndex][n][1]/div+state.gotoTarget-size,
					(LevelData2.rooms[levelIndex][n][2]-LevelData2.rooms[levelIndex][n][0])/div+size*2-1,
					(LevelData2.rooms[levelIndex][n][3]-LevelData2.rooms[levelIndex][n][1])/div+size*2-1,
					0xdecece,1); 
		}
		borderOffsetX = LevelData2.rooms[levelIndex][highlight][0]/div+state.returnX;
  		borderOffsetY = LevelData2.rooms[levelIndex][highlight][1]/div+state.gotoTarget;
  		borderWidth = (LevelData2.rooms[levelIndex][highlight][2]-LevelData2.rooms[levelIndex][highlight][0])/div;  
  		borderHeight = (LevelData2.rooms[levelIndex][highlight][3]-LevelData2.rooms[levelIndex][highlight][1])/div;
  		drawBorder(borderOffsetX-size, borderOffsetY-size, borderWidth+size*2-1, borderHeight+size*2-1,
					0x9c4206,3); 
  		drawBorder(borderOffsetX-size, borderOffsetY-size, borderWidth+size*2-1, borderHeight+size*2-1,
  				0xf0ad28,1);		
		// Blocked regions
		for (int n=0;n<LevelData2.rooms[levelIndex].length;n++)
		{
			for (int m=0;m<state.regions[levelIndex][n].length;m++)
			{
	            borderOffsetX = state.regions[levelIndex][n][m][3]/div+state.returnX;
        		borderOffsetY = state.regions[levelIndex][n][m][4]/div+state.gotoTarget;
        		borderWidth = (state.regions[levelIndex][n][m][5]-state.regions[levelIndex][n][m][3])/div;
        		borderHeight = (state.regions[levelIndex][n][m][6]-state.regions[levelIndex][n][m][4])/div;
	            // Regions whose scaled corner lands exactly on the map origin are skipped.
	            if (borderOffsetX == 0 && borderOffsetY == 0) continue;
	            if (n > state.regions[levelIndex][n][m][6]) continue;
	            graphics.setColor(0);
				// Level 5 uses its own insets. Only region (3,1) there is filled at its exact
				// size.
				if (levelIndex==5)
				{
					if (n==3 && m==1) graphics.fillRect(borderOffsetX,borderOffsetY,borderWidth,borderHeight);
					else graphics.fillRect(borderOffsetX-2,borderOffsetY,borderWidth-2,borderHeight);
					continue;
				}
				graphics.fillRect(borderOffsetX-1,borderOffsetY-1,borderWidth+2,borderHeight+2);
			}
		}
		// Room colors
		for (int n=0;n<LevelData2.rooms[levelIndex].length;n++)
		{
  		borderOffsetX = LevelData2.rooms[levelIndex][n][0]/div+state.returnX;
  		borderOffsetY = LevelData2.rooms[levelIndex][n][1]/div+state.gotoTarget;
  		borderWidth = (LevelData2.rooms[levelIndex][n][2]-LevelData2.rooms[levelIndex][n][0])/div; 
  		borderHeight = (LevelData2.rooms[levelIndex][n][3]-LevelData2.rooms[levelIndex][n][1])/div;
  		graphics.setColor(0x114c5a);
  		// Rooms flagged in flags2 are filled black. The highlighted room's colour overrides both.
  		if (state.flags2[n]!=false)   graphics.setColor(0);
  		if (highlight==n) graphics.setColor(0x1f115c);
  		graphics.fillRect(borderOffsetX+1,borderOffsetY+1,borderWidth-3,borderHeight-3);
		}
		// Item markers
		for (int n=0;n<LevelData2.rooms[levelIndex].length;n++)
		{
  		borderOffsetX = LevelData2.rooms[levelIndex][n][0]/div+state.returnX;
  		borderOffsetY = LevelData2.rooms [levelIndex][n][1]/div+state.gotoTarget;
  		borderWidth = (LevelData2.rooms [levelIndex][n][2]-LevelData2.rooms [levelIndex][n][0])/div; 
  		borderHeight = (LevelData2.rooms [levelIndex][n][3]-LevelData2.rooms [levelIndex][n][1])/div;
		short [] itemData = LevelData.slotData [levelIndex][n];
		short hasMap = itemData[0];
		if (state.flags2[n]!=false)
		for (int m=0;m<hasMap && itemData [m*6+3]<10;m++)
		{
             short slot =  itemData [m*6+ 5];
             // Some slot values are never marked. The rest blink: hidden when (counter/2)%2 is 0,
             // which means two ticks off and two on.
             if (slot > 10 || slot == 0 || slot == 6 || slot==9 || ((counters[mapFrameCounter]/2)%2) == 0) continue;
			 int itemX = itemData [m*6+1]/div+state.returnX;
			 int itemY = itemData [m*6+2]/div+state.gotoTarget;
			 graphics.setColor(0x880000);
			 // Four copies offset by one pixel form a dark red outline. The yellow copy is drawn
			 // over it last.
			 graphics.drawString( LevelData.names[slot],itemX -1,itemY -4,Graphics.BOTTOM|Graphics.HCENTER);	
			 graphics.drawString( LevelData.names[slot],itemX +1,itemY -4,Graphics.BOTTOM|Graphics.HCENTER);
			 graphics.drawString( LevelData.names[slot],itemX,itemY -5,Graphics.BOTTOM|Graphics.HCENTER);
			 graphics.drawString( LevelData.names[slot],itemX,itemY -3,Graphics.BOTTOM|Graphics.HCENTER);
			 graphics.fillRect(itemX-2,itemY-2,4,4);
			 graphics.setColor(0xfeff01);
			 graphics.drawString( LevelData.names[itemData [m*6+5]],itemX,itemY -4,Graphics.BOTTOM|Graphics.HCENTER);
	   } 
	}  
		
		// Player marker
		graphics.setColor(0xffff00);
		int playerX = state.player.posX/div+state.returnX;
		int playerY = state.player.posY/div+state.gotoTarget;
		graphics.fillRect(playerX-2,playerY-2,4,4);
		// The marker cycles through frames 21, 20, 19, 20 and back.
		int frame = frames[counters[mapFrameCounter] % frames.length];
		drawFrame(15,frame,playerX-1,playerY-1,Graphics.HCENTER|Graphics.VCENTER);
		
		// Enemy markers
		graphics.setColor(0xff0000);
		if (state.enemies!=null)
		for (int n=0;n<state.enemies.length;n++)
		{
			if (!state.enemies[n].active) continue;
			borderOffsetX =	state.enemies [n].posX/div+state.returnX;
			borderOffsetY =	state.enemies [n].posY/div+state.gotoTarget-1;							
		  graphics.fillRect(borderOffsetX,borderOffsetY,2,2);
		}		
		// Mission text
		String place[] = new String[] {"击败张宝、张梁、张角三兄弟。","击败华雄、董卓。","击败袁术！","击败所有敌将。","冲出敌军包围！（击败曹操）","击败曹操！","守住街亭，击败所有敌将！","击败曹操！"};
		// place has 8 entries, so stageIndex must be 0 to 7. The dialog uses style 2 once endCode
		// is 0 or more.
		drawDialog(8,height-82,width-8,height-8,(state.endCode>=0) ? 2 : 0,"任务：" + place [state.stageIndex]);
		drawSoftKeys("","");
		
	}
	
	void drawBorder (int borderOffsetX, int borderOffsetY, int borderWidth, int borderHeight, int color, int type)
	{
		graphics.setColor(color);
		// Type 3 fills a 3-pixel band just inside the box. Type 1 draws a 1-pixel line inset by 1.
		if (type==3)
		{
			graphics.fillRect(borderOffsetX,borderOffsetY,3,borderHeight);                
            graphics.fillRect(borderOffsetX,borderOffsetY,borderWidth,3);               
            graphics.fillRect(borderOffsetX,borderOffsetY+borderHeight-3,borderWidth,3);
            graphics.fillRect(borderOffsetX+borderWidth-3,borderOffsetY,3,borderHeight);
        }
        else if (type==1)
        {
            graphics.fillRect(borderOffsetX+1,borderOffsetY+1,1,borderHeight-2);                
            graphics.fillRect(borderOffsetX+1,borderOffsetY+1,borderWidth-2,1);               
            graphics.fillRect(borderOffsetX+1,borderOffsetY+borderHeight-2,borderWidth-2,1);
            graphics.fillRect(borderOffsetX+borderWidth-2,borderOffsetY+1,1,borderHeight-2);
		}
 	}

	/**
	 * Draws the intro screen with its animation and the start prompt
	 */
	public void drawIntro()
	{
		if (this.graphics == null) return;
		// The animator is created once, on the first draw, and reuses state.random.
		if (anim==null) 
		{
			anim=new Animator(state.random);
			anim.setup(143,87,-10,10,-1,1,20,3);
		}
		clearScreen();					
			drawSprites(11,sprites2[0]);
		anim.draw(graphics,143,87,-10,10,-1,1,12,50,240,340,20,3);
			drawSprites(11,sprites2[1]);
		// The third sprite layer shows only during the animator's first 12 steps.
		if (anim.elapsed<12) drawSprites(11,sprites2[2]);
		graphics.setColor(0xf5ad02);  		
		// The prompt shows for 5 ticks and hides for 5.
		if (counters[frameCounter] /5%2==0) graphics.drawString("按5键进入",centerX,height-30,Graphics.BOTTOM|Graphics.HCENTER);
		
	}

public boolean stepOut(Graphics graphics)
	{
    	// Returns false without drawing when GameCanvas.isChecksum3Bad() is true.
    	if ( GameCanvas.isChecksum3Bad()) return false;
    		int remainingHeight = unityGridPart [1].length-state.gameVars;
    		// When gameVars is 0 this returns true without drawing. For example, length 10 with
    		// gameVars 3 draws 7, lowers gameVars to 2 and returns false.
    		if ( remainingHeight == unityGridPart [1].length) return true;
			drawLayer (1,remainingHeight);
            if (state.gameVars>-1) state.gameVars--;
            return state.gameVars<=-1;
   	}
  	
	public boolean stepIn(Graphics graphics,boolean var_upDown)
	{
		// gameVars rises by one per call up to the length of row 0, and the call that reaches it
		// returns true.
		drawLayer (0,state.gameVars);
		if (state.gameVars<unityGridPart [0].length ) state.gameVars++;			   
		if (state.gameVars>=unityGridPart [0].length ) return true;      
		return false;
	}

}
