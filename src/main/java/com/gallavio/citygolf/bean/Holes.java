/*
 * Keeps one row made of an id, a pra string, an int count and fifteen fixed slots, people1 to
 * people15. The row can be filled either through the full constructor or through the no-arg
 * constructor followed by setters. No accessor derives anything: count is never computed from the
 * slots, and the slots are never checked against count.
 */
package com.gallavio.citygolf.bean;

public class Holes extends SerializableI{
	/**
	 * The only primitive field, so it reads 0 rather than null when it is never set.
	 */
	private int count;
	private String id;
	private String pra;
	/**
	 * The slots are separate fields rather than an array. Code that walks them must call each
	 * getter by name, and adding a sixteenth slot needs a new field, getter, setter and
	 * constructor parameter.
	 */
	private String people1;
	private String people2;
	private String people3;
	private String people4;
	private String people5;
	private String people6;
	private String people7;
	private String people8;
	private String people9;
	private String people10;
	private String people11;
	private String people12;
	private String people13;
	private String people14;
	private String people15;
	
	/**
	 * Leaves count at 0 and every string null, for callers that fill the row through setters.
	 */
	public Holes(){
		
	}
	/**
	 * The argument order is id, pra, count, then people1 through people15, which is not the field
	 * declaration order. Because id and pra are both Strings, passing them in swapped order still
	 * compiles and silently stores each in the other's field.
	 */
	public Holes(String id,String pra,int count,String people1,String people2,String people3,String people4
			,String people5,String people6,String people7,String people8,String people9,String people10
			,String people11,String people12,String people13,String people14,String people15){
		this.id=id;
		this.pra=pra;
		this.count=count;
		this.people1=people1;
		this.people2=people2;
		this.people3=people3;
		this.people4=people4;
		this.people5=people5;
		this.people6=people6;
		this.people7=people7;
		this.people8=people8;
		this.people9=people9;
		this.people10=people10;
		this.people11=people11;
		this.people12=people12;
		this.people13=people13;
		this.people14=people14;
		this.people15=people15;
	}
	/**
	 * Returns the stored int as given; it is not recounted from the non-null slots.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPra() {
		return pra;
	}
	public void setPra(String pra) {
		this.pra = pra;
	}
	public String getPeople1() {
		return people1;
	}
	public void setPeople1(String people1) {
		this.people1 = people1;
	}
	public String getPeople2() {
		return people2;
	}
	public void setPeople2(String people2) {
		this.people2 = people2;
	}
	public String getPeople3() {
		return people3;
	}
	public void setPeople3(String people3) {
		this.people3 = people3;
	}
	public String getPeople4() {
		return people4;
	}
	public void setPeople4(String people4) {
		this.people4 = people4;
	}
	public String getPeople5() {
		return people5;
	}
	public void setPeople5(String people5) {
		this.people5 = people5;
	}
	public String getPeople6() {
		return people6;
	}
	public void setPeople6(String people6) {
		this.people6 = people6;
	}
	public String getPeople7() {
		return people7;
	}
	public void setPeople7(String people7) {
		this.people7 = people7;
	}
	public String getPeople8() {
		return people8;
	}
	public void setPeople8(String people8) {
		this.people8 = people8;
	}
	public String getPeople9() {
		return people9;
	}
	public void setPeople9(String people9) {
		this.people9 = people9;
	}
	public String getPeople10() {
		return people10;
	}
	public void setPeople10(String people10) {
		this.people10 = people10;
	}
	public String getPeople11() {
		return people11;
	}
	public void setPeople11(String people11) {
		this.people11 = people11;
	}
	public String getPeople12() {
		return people12;
	}
	public void setPeople12(String people12) {
		this.people12 = people12;
	}
	public String getPeople13() {
		return people13;
	}
	public void setPeople13(String people13) {
		this.people13 = people13;
	}
	public String getPeople14() {
		return people14;
	}
	public void setPeople14(String people14) {
		this.people14 = people14;
	}
	/**
	 * The last slot; any index above 15 has no field to land in.
	 */
	public String getPeople15() {
		return people15;
	}
	public void setPeople15(String people15) {
		this.people15 = people15;
	}

}
