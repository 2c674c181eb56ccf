/*
 * Holder naming a cross currency pair and its two source pairs; the values are set once by the
 * constructor and only read afterwards.
 */
package com.db.reflex.cache;

public class CrossSourcePair{
	private String crossPair;
	private String source1;
	private String source2;
	public CrossSourcePair(String crossPair, String source1, String source2){
		this.crossPair = crossPair;
		this.source1 = source1;
		this.source2 = source2;
	}
	public String getCrossPair(){
		return crossPair;
	}
	public String getSource1(){
		return source1;
	}
	public String getSource2(){
		return source2;
	}
}
