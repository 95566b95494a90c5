/*
 * Collects input and output file names plus tempo, pitch and rate settings, and turns them into a
 * string array of command-line style options. Each setter stores its float as text. toArgs then
 * appends one "-name=value" entry for each option that is not null. The bpm, quick, speech, naa
 * and license fields have no setter in this class, so they appear only if set some other way.
 */
package com.zallarix.lib.audio;

import java.util.ArrayList;
import java.util.List;

public class SoxArgs {
	private String inputFile;;
	private String outputFile;

	/** 速度 **/
	private String tempo;

	/** 升高或降低声音 **/
	private String pitch;

	/** 改变比率 **/

	private String rate;

	private String bpm;

	private String quick;
	
	private String speech;

	private String naa;
	
	private String license;
	
	public SoxArgs(){
		
	}
	
	public SoxArgs(String inputFile, String outputFile) {
		this.inputFile = inputFile;
		this.outputFile = outputFile;
	}

	/**
	 * Stores the float as text. For example, 1.5f becomes "1.5", which toArgs emits as -tempo=1.5.
	 */
	public void setTempo(float tempo) {
		this.tempo = "" + tempo;
	}

	public String[] toArgs() {
		List<String> args = new ArrayList<String>();

		// An empty string fills the first slot, so the input file sits at index 1 and the output
		// file at index 2. Null file names are added as they are.
		args.add("");
		args.add(inputFile);
		args.add(outputFile);

		if (tempo != null) {
			args.add("-tempo=" + tempo);
		}
		if (pitch != null) {
			args.add("-pitch=" + pitch);
		}
		if (rate != null) {
			args.add("-rate=" + rate);
		}

		if (bpm != null) {
			args.add("-bpm=" + bpm);
		}

		if (quick != null) {
			args.add("-quick=" + quick);
		}
		if (naa != null) {
			args.add("-naa=" + naa);
		}

		if (speech != null) {
			args.add("-speech=" + speech);
		}
		
		if(license != null){
			args.add("-license=" + license);
		}
		
		String a[] = args.toArray(new String[] {});
		for(int i=0;i<a.length; i++){
		}
		
		// Options always come out in this fixed order, whatever order the setters were called in,
		// and each call builds a new array.
		return args.toArray(new String[] {});
	}

	public void setPitch(float pitch) {
		this.pitch = pitch + "";
	}

	public void setRate(float rate) {
		this.rate = rate + "";
	}

}
