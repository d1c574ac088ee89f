/*
 * Holds one string value per day of a month, days 1 to 31, and mirrors each value written through
 * a day setter into an integer-keyed map, so callers can read days by position instead of by named
 * getter. Each setDayN stores the string in its field and also puts it into pointMap under key N
 * minus 1, which gives keys 0 to 30. The getters return the fields, so fields and map agree only
 * for values that went through the setters. setPointMap swaps the map out without touching the
 * fields.
 */
package com.mivaro.tv.ebuy.model;

import java.util.HashMap;
import java.util.Map;

public class DayPointInfo {
	/**
	 * Fields are declared in name order, not day order; nothing depends on that order because each
	 * setter picks its own map key.
	 */
	private String day1;
	private String day10;
	private String day11;
	private String day12;
	private String day13;
	private String day14;
	private String day15;
	private String day16;
	private String day17;
	private String day18;
	private String day19;
	private String day2;
	private String day20;
	private String day21;
	private String day22;
	private String day23;
	private String day24;
	private String day25;
	private String day26;
	private String day27;
	private String day28;
	private String day29;
	private String day3;
	private String day30;
	private String day31;
	private String day4;
	private String day5;
	private String day6;
	private String day7;
	private String day8;
	private String day9;
	/**
	 * Zero-based view of the days, with key N-1 for dayN. It starts empty and gains a key only
	 * when that day's setter runs, so an unset day is absent rather than null. With all 31 days
	 * set it holds 31 entries, more than the initial capacity of 24, and the HashMap resizes as
	 * needed.
	 */
	private Map<Integer , String> pointMap = new HashMap<Integer , String>(24);

	public String getDay1() {
		return day1;
	}

	public String getDay10() {
		return day10;
	}

	public String getDay11() {
		return day11;
	}

	public String getDay12() {
		return day12;
	}

	public String getDay13() {
		return day13;
	}

	public String getDay14() {
		return day14;
	}

	public String getDay15() {
		return day15;
	}

	public String getDay16() {
		return day16;
	}

	public String getDay17() {
		return day17;
	}

	public String getDay18() {
		return day18;
	}

	public String getDay19() {
		return day19;
	}

	public String getDay2() {
		return day2;
	}

	public String getDay20() {
		return day20;
	}

	public String getDay21() {
		return day21;
	}

	public String getDay22() {
		return day22;
	}

	public String getDay23() {
		return day23;
	}

	public String getDay24() {
		return day24;
	}

	public String getDay25() {
		return day25;
	}

	public String getDay26() {
		return day26;
	}

	public String getDay27() {
		return day27;
	}

	public String getDay28() {
		return day28;
	}

	public String getDay29() {
		return day29;
	}

	public String getDay3() {
		return day3;
	}

	public String getDay30() {
		return day30;
	}

	public String getDay31() {
		return day31;
	}

	public String getDay4() {
		return day4;
	}

	public String getDay5() {
		return day5;
	}

	public String getDay6() {
		return day6;
	}

	public String getDay7() {
		return day7;
	}

	public String getDay8() {
		return day8;
	}

	public String getDay9() {
		return day9;
	}

	/**
	 * Returns the live map, not a copy, so a caller's edits show up here but are never carried
	 * back into the day fields.
	 */
	public Map<Integer, String> getPointMap() {
		return pointMap;
	}

	/**
	 * Every setter follows this pattern: setDay10("x") sets day10 and puts key 9. A null argument
	 * is stored too, as a present key mapping to null, since HashMap allows null values.
	 */
	public void setDay1(String day1) {
		this.day1 = day1;
		pointMap.put(0 , day1);
	}

	public void setDay10(String day10) {
		this.day10 = day10;
		pointMap.put(9 , day10);
	}

	public void setDay11(String day11) {
		this.day11 = day11;
		pointMap.put(10 , day11);
	}

	public void setDay12(String day12) {
		this.day12 = day12;
		pointMap.put(11 , day12);
	}

	public void setDay13(String day13) {
		this.day13 = day13;
		pointMap.put(12 , day13);
	}

	public void setDay14(String day14) {
		this.day14 = day14;
		pointMap.put(13 , day14);
	}

	public void setDay15(String day15) {
		this.day15 = day15;
		pointMap.put(14 , day15);
	}

	public void setDay16(String day16) {
		this.day16 = day16;
		pointMap.put(15 , day16);
	}

	public void setDay17(String day17) {
		this.day17 = day17;
		pointMap.put(16 , day17);
	}

	public void setDay18(String day18) {
		this.day18 = day18;
		pointMap.put(17 , day18);
	}

	public void setDay19(String day19) {
		this.day19 = day19;
		pointMap.put(18 , day19);
	}

	public void setDay2(String day2) {
		this.day2 = day2;
		pointMap.put(1 , day2);
	}

	public void setDay20(String day20) {
		this.day20 = day20;
		pointMap.put(19 , day20);
	}

	public void setDay21(String day21) {
		this.day21 = day21;
		pointMap.put(20 , day21);
	}

	public void setDay22(String day22) {
		this.day22 = day22;
		pointMap.put(21 , day22);
	}

	public void setDay23(String day23) {
		this.day23 = day23;
		pointMap.put(22 , day23);
	}

	public void setDay24(String day24) {
		this.day24 = day24;
		pointMap.put(23 , day24);
	}

	public void setDay25(String day25) {
		this.day25 = day25;
		pointMap.put(24 , day25);
	}

	public void setDay26(String day26) {
		this.day26 = day26;
		pointMap.put(25 , day26);
	}

	public void setDay27(String day27) {
		this.day27 = day27;
		pointMap.put(26 , day27);
	}

	public void setDay28(String day28) {
		this.day28 = day28;
		pointMap.put(27 , day28);
	}

	public void setDay29(String day29) {
		this.day29 = day29;
		pointMap.put(28 , day29);
	}

	public void setDay3(String day3) {
		this.day3 = day3;
		pointMap.put(2 , day3);
	}

	public void setDay30(String day30) {
		this.day30 = day30;
		pointMap.put(29 , day30);
	}

	public void setDay31(String day31) {
		this.day31 = day31;
		pointMap.put(30 , day31);
	}

	public void setDay4(String day4) {
		this.day4 = day4;
		pointMap.put(3 , day4);
	}

	public void setDay5(String day5) {
		this.day5 = day5;
		pointMap.put(4 , day5);
	}

	public void setDay6(String day6) {
		this.day6 = day6;
		pointMap.put(5 , day6);
	}

	public void setDay7(String day7) {
		this.day7 = day7;
		pointMap.put(6 , day7);
	}

	public void setDay8(String day8) {
		this.day8 = day8;
		pointMap.put(7 , day8);
	}

	public void setDay9(String day9) {
		this.day9 = day9;
		pointMap.put(8 , day9);
	}

	/**
	 * Replaces the map wholesale while the day fields keep their old values. Later setDayN calls
	 * write into the new map, so it must accept puts.
	 */
	public void setPointMap(Map<Integer, String> pointMap) {
		this.pointMap = pointMap;
	}
}
