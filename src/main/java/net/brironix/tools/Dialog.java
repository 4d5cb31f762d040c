package net.brironix.tools;

import net.brironix.turbofly.TurboFlyHDActivity;

public class Dialog {
	public String[] lines;
	
	public String positive,negative;
	public int positiveState,negativeState;
	
	public Dialog(){
		lines = new String[5];
		for(int i=0;i<lines.length;i++){
			lines[i] = "";
		}
		positive = "";
		negative = "";
		positiveState = 0;
		negativeState = 0;
	}
	/**
	 * Splits the text into at most five lines; text after a fifth newline or wrap is left out.
	 */
	public Dialog setMessage(String str){
		int index = 0;
		int nbLet = 0;
		for(int i=0;i<str.length() && index < lines.length;i++){
			char l = str.charAt(i);
			if(l != '\n'){
				lines[index] += l;
				nbLet++;
				// wrap at the first space once the line is long enough
				if(nbLet > (TurboFlyHDActivity.KOREAN ? 20 : 32) && l == ' '){
					index++;
					nbLet = 0;
				}
			}else{
				index++;
				nbLet = 0;
			}
		}
		
		return this;
	}
	public Dialog setNegativeButton(String str,int state){
		negativeState = state;
		negative = str;
		return this;
	}
	public Dialog setPositiveButton(String str,int state){
		positiveState = state;
		positive = str;
		return this;
	}
}
