/*
 * Draws a single shared dialog: a backdrop, a box, an OK button with a pressed variant, a close
 * icon and a message of up to three lines. setDialogMsg stores the text and calls getDialogData,
 * which fills dialogData as {line count, first break, second break, half width}. drawDialogContent
 * reads that layout. The default {1,0,0,0} draws one line starting at x 400. The touch handlers
 * switch dialogState between -1 and 0, and draw shows the pressed button while it is 0.
 */
package net.brironix.tools;

import net.brironix.tools.graphics.Sprite;
import net.brironix.tools.text.Text;

public class MyDialog {
	public static MyDialog instance = null;
	
	public static MyDialog getInstance(){
		if(instance == null){
			instance = new MyDialog();
		}
		return instance;
	}
	private Sprite bt;
	private Sprite bg;
	private Sprite ok;
	private Sprite ok1;
	private Sprite x;
	public int dialogState = -1;
	public int[] dialogData = {1,0,0,0};
	public String dialogMsg = "";
	public MyDialog(){
		bt  = new Sprite(800,480,"bt.png",1);
		bg  = new Sprite(680,300,"dialog_bg.png",1);
		ok  = new Sprite(107,63,"dialog_ok.png",1);
		ok1 = new Sprite(107,63,"dialog_ok1.png",1);
		x   = new Sprite(22,22,"dialog_x.png",1);
	}
	public void draw(){
		bt.draw(0, 0);
		bg.draw(400, 240, 1, 1);
		
		ok.draw(599, 299,1);
		x.draw(693, 110, 1);
		
		if(dialogState == 0){
			ok1.draw(599,299,1);
		}
		drawDialogContent();
	}
	public void drawDialogContent(){
		if(dialogData[0] == 1){
			// A single line is centred by starting it half its width left of 400.
			Text.draw(dialogMsg,400-dialogData[3], 223, 40, Text.WHITE);
		}else if(dialogData[0] == 2){
			// The character at a break index starts the next line: with breaks at 22 and 45, the
			// lines are characters 0–21, 22–44 and 45 onward.
			String msg1 = dialogMsg.substring(0, dialogData[1]);
			String msg2 = dialogMsg.substring(dialogData[1],dialogMsg.length());
			Text.draw(msg1, 110,200, 30, Text.WHITE);
			Text.draw(msg2, 110,230, 30, Text.WHITE);
		}else{
			String msg1 = dialogMsg.substring(0, dialogData[1]);
			String msg2 = dialogMsg.substring(dialogData[1],dialogData[2]);
			String msg3 = dialogMsg.substring(dialogData[2],dialogMsg.length());
			Text.draw(msg1, 110,200, 30, Text.WHITE);
			Text.draw(msg2, 110,230, 30, Text.WHITE);
			Text.draw(msg3, 110,260, 30, Text.WHITE);
		}
	}
	// computes line count, line break positions and half width of a single line
	public void getDialogData(){
		int width = 0;
		int count = 1;
		int[] breaks = new int[2];
		int breakCount = 0;
		// An empty message keeps one line and zero breaks.
		if(!dialogMsg.equals("")){
			for(int i=0;i<dialogMsg.length();i++){
				if(dialogMsg.charAt(i) <= 127){
					width += 26;
				}else{
					width += 26;
				}
				// A break is recorded at the character that reaches 590, e.g. the 23rd character
				// (index 22, 23*26 = 598); after two breaks the rest stays on the third line.
				if(width >=590 && breakCount < breaks.length){
					count++;
					breaks[breakCount] = i;
					breakCount++;
					width = 0;
				}
			}
		}
		dialogData[0] = count;
		dialogData[1] = breaks[0];
		dialogData[2] = breaks[1];
		if(count == 1){
			dialogData[3] = getStringWidth(dialogMsg,26)/2;
		}
	}
	/**
	 * Each character counts charWidth, so the result is length × charWidth: 10 characters at 26
	 * give 260, so the half width is 130 and drawing starts at x 270.
	 */
	public static int getStringWidth(String s, int charWidth){
		int width = 0;
		for(int i=0;i<s.length();i++){
			if(s.charAt(i) <= 127){
				width += charWidth;
			}else{
				width += charWidth;
			}
		}
		return width;
	}
	public void onTouchDown(int x,int y){
		// Every press first clears the pressed state, and only a press inside the button box sets
		// it to 0.
		dialogState = -1;
		
		if(x>599 && x<700 && y>299 && y<356){
			dialogState = 0;
		}
	}
	public void onTouchUp(int x, int y){
		// A release outside the box leaves dialogState at 0.
		if(x>599 && x<700 && y>299 && y<356){
			dialogState = -1;
		}
	}
	/**
	 * Setting the message through this method keeps dialogData in step with the text that
	 * drawDialogContent cuts.
	 */
	public void setDialogMsg(String str){
		dialogMsg = str;
		getDialogData();
	}
}
