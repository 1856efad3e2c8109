/*
 * Holds shared constants: a file name, two task identifiers, the download addresses for an index
 * PDF and eight part PDFs, and an ads-config address.
 */
package com.solsalin.bikhreimoti;

public class Constants {
	public static final String FILE_NAME = "BikhreMooti";
	/**
	 * The task IDs must stay distinct so that a receiver can tell the two tasks apart.
	 */
	public static final int TASK_DOWNLOAD = 1;
	public static final int TASK_GET_ADS_TYPE = 2;

	/**
	 * Unlike the final fields above, these addresses are plain static fields and can be reassigned
	 * at runtime.
	 */
	public static String URL_INDEX = "https://files.example/s/index/BikhreMootiIndex.pdf?dl=0";
	public static String URL_PART1 = "https://files.example/s/part1/BikhreMootiPart-1.pdf?dl=0";
	public static String URL_PART2 = "https://files.example/s/part2/BikhreMootiPart-2.pdf?dl=0";
	public static String URL_PART3 = "https://files.example/s/part3/BikhreMootiPart-3.pdf?dl=0";
	public static String URL_PART4 = "https://files.example/s/part4/BikhreMootiPart-4.pdf?dl=0";
	public static String URL_PART5 = "https://files.example/s/part5/BikhreMootiPart-5.pdf?dl=0";
	public static String URL_PART6 = "https://files.example/s/part6/BikhreMootiPart-6.pdf?dl=0";
	public static String URL_PART7 = "https://files.example/s/part7/BikhreMootiPart-7.pdf?dl=0";
	public static String URL_PART8 = "https://files.example/s/part8/BikhreMootiPart-8.pdf?dl=0";

	/**
	 * Address of the JSON that chooses which ads the home screen shows.
	 */
	public static String URL_ADS = "https://api.npoint.io/00000000000000000000";

}
