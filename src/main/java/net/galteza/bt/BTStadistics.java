/*
 * Holds one player's result from a game and renders it either as a fixed-width table row or as an
 * '@'-separated string.
 */
package net.galteza.bt;

public class BTStadistics {
	
	
	String playerName;
	int blocksBroken;
	String arena;
	String timeTaken;
	String date;
	double score;
	
	public BTStadistics(String playerName, int blocksBroken, String arena, String timeTaken, String date, double score){
		this.playerName = playerName;
		this.blocksBroken = blocksBroken;
		this.arena = arena;
		this.timeTaken = timeTaken;
		this.date = date;
		this.score = score;
	}
	
	public String getLine(){
	// Columns are left-aligned and cut to 17, 4 and 9 characters, with time and date left as they
	// are. For example, 12345 blocks shows as "1234". The score is not part of the row.
	return	String.format("%-17s|%-4s|%-9s|%s|%s", 
				truncate(playerName, 17), 
				truncate(String.valueOf(blocksBroken), 4), 
				truncate(arena, 9), 
				timeTaken,
				date);
	}
	
	public String truncate(String input, int length) {
		// A null input is returned unchanged, and String.format then prints it as "null".
		if(input != null){
			if (input.length() > length) {
				input = input.substring(0, length);
				}
			return input;
		}
		   
		    return input;
	}
	
	public double getScore(){
		return score;
	}
	
	@Override
	public String toString(){
		// Unlike getLine, this string keeps every field whole and includes the score.
		return ""+playerName+'@'+blocksBroken+'@'+arena+'@'+timeTaken+'@'+date+'@'+score;
	}
}
