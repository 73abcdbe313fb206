/*
 * Mutable holder for one urine test result, filled through setters by EMPUiDecoder and read
 * through the IUrineNormalData getters.
 */
package com.garvarel.device.plugin.urine;

public class CommonUrineData implements IUrineNormalData {
	/**
	 * As EMPUiDecoder fills them, graded values use 0 for a raw code of 0, -1 for a code of 1, and
	 * the code minus one above that; NIT is 0 or 1, and UBG and BIL keep the raw code.
	 */
	private int leu, bld, nit, ket, ubg, bil, pro, glu;
	/**
	 * Decoded pH, either 5.0 or 6.0 upward in steps of 0.5.
	 */
	private float ph;
	private int vc;
	private float sg;

	public void setLEU(int leu) {
		this.leu = leu;
	}

	public void setBLD(int bld) {
		this.bld = bld;
	}

	public void setNIT(int nit) {
		this.nit = nit;
	}

	public void setKET(int ket) {
		this.ket = ket;
	}

	public void setUBG(int ubg) {
		this.ubg = ubg;
	}

	public void setBIL(int bil) {
		this.bil = bil;
	}

	public void setPRO(int pro) {
		this.pro = pro;
	}

	public void setGLU(int glu) {
		this.glu = glu;
	}

	public void setPH(float ph) {
		this.ph = ph;
	}

	public void setVC(int vc) {
		this.vc = vc;
	}

	public void setSG(float sg) {
		this.sg = sg;
	}

	@Override
	public int getLEU() {
		return leu;
	}

	@Override
	public int getBLD() {
		return bld;
	}

	@Override
	public int getNIT() {
		return nit;
	}

	@Override
	public int getKET() {
		return ket;
	}

	@Override
	public int getUBG() {
		return ubg;
	}

	@Override
	public int getBIL() {
		return bil;
	}

	@Override
	public int getPRO() {
		return pro;
	}

	@Override
	public int getGLU() {
		return glu;
	}

	@Override
	public float getPH() {
		return ph;
	}

	@Override
	public int getVC() {
		return vc;
	}

	@Override
	public float getSG() {
		return sg;
	}

}
