/*
 * Holds one set of biochemistry results: a double for each test item, an int bitmask of result
 * categories and an int bitmask of sample conditions. Setters store values as given, and no item
 * is derived from the others. The category mask decides whether getBiochemistryResult returns this
 * object or null. The hemolysis, icterus and lipemia checks each read one bit of the sample mask.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import com.garvarel.yd.service.core.data.IBiochemistryData;

public class CelercareM1Data implements IBiochemistryData {

    /**
     * Every test item starts at -100.0 and keeps that value until its setter is called, so a
     * getter returning -100.0 means either nothing was stored for that item or -100.0 was stored
     * explicitly.
     */
    private double tp = -100.0;// 总蛋白
    private double alb = -100.0;//    白蛋白
    private double glo = -100.0;//   球蛋白
    private double albGlo = -100.0; //   白球比
    private double tbil = -100.0;//   总胆红素
    private double dbil = -100.0;//   直接胆红素
    private double ibil = -100.0;//   间接胆红素
    private double alt = -100.0; //   谷丙转氨酶(GPT)
    private double ast = -100.0; //   谷草转氨酶(GOT)
    private double ggt = -100.0; //   谷氨酰转肽酶
    private double alp = -100.0; //   碱性磷酸酶
    private double ck = -100.0; //   肌酸激酶
    private double ckMb = -100.0; //   肌酸激酶同工酶
    private double ldh = -100.0; //   乳酸脱氢酶
    private double aHbdh = -100.0; //   a-羟丁酸脱氢酶
    private double amy = -100.0; //   血清淀粉酶
    private double cre = -100.0; //   肌酐
    private double urea = -100.0; //   尿素
    private double ua = -100.0; //   尿酸
    private double co2 = -100.0; //   总二氧化碳
    private double k = -100.0; //   钾
    private double na = -100.0; //   钠
    private double ca2 = -100.0; //   钙
    private double p = -100.0; //   磷
    private double mg2 = -100.0; //   镁
    private double cl = -100.0; //  氯
    private double tg = -100.0; //  甘油三酯
    private double chol = -100.0; //  总胆固醇
    private double hdlC = -100.0; //  高密度脂蛋白胆固醇
    private double ldlC = -100.0; // 低密度脂蛋白胆固醇
    private double glu = -100.0; //  葡萄糖
    private double gsp = -100.0; //糖化血清蛋白
    /**
     * Bitmask of result categories, 0 at creation; setBiochemistryType replaces it and
     * addBiochemistryType ORs bits into it.
     */
    private int type = 0;
    /**
     * Raw sample-condition word, stored unmasked; the has methods read only bits 0 to 2, while
     * getSampleCharacter also returns any higher bits.
     */
    private int sampleCharacter=0;//标本性状，二进制bit0-溶血,bit1-黄疸,bit2-脂血

    public CelercareM1Data() {
    }


    public double getTp() {
        return tp;
    }

    public void setTp(double tp) {
        this.tp = tp;
    }

    public double getAlb() {
        return alb;
    }

    public void setAlb(double alb) {
        this.alb = alb;
    }

    public double getGlo() {
        return glo;
    }

    public void setGlo(double glo) {
        this.glo = glo;
    }

    public double getAlbGlo() {
        return albGlo;
    }

    /**
     * Stored as given and not recomputed from alb and glo, just as glo is not computed from tp and
     * alb.
     */
    public void setAlbGlo(double albGlo) {
        this.albGlo = albGlo;
    }

    public double getTbil() {
        return tbil;
    }

    public void setTbil(double tbil) {
        this.tbil = tbil;
    }

    public double getDbil() {
        return dbil;
    }

    public void setDbil(double dbil) {
        this.dbil = dbil;
    }

    public double getIbil() {
        return ibil;
    }

    public void setIbil(double ibil) {
        this.ibil = ibil;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public double getAst() {
        return ast;
    }

    public void setAst(double ast) {
        this.ast = ast;
    }

    public double getGgt() {
        return ggt;
    }

    public void setGgt(double ggt) {
        this.ggt = ggt;
    }

    public double getAlp() {
        return alp;
    }

    public void setAlp(double alp) {
        this.alp = alp;
    }

    public double getCk() {
        return ck;
    }

    public void setCk(double ck) {
        this.ck = ck;
    }

    public double getCkMb() {
        return ckMb;
    }

    public void setCkMb(double ckMb) {
        this.ckMb = ckMb;
    }

    public double getLdh() {
        return ldh;
    }

    public void setLdh(double ldh) {
        this.ldh = ldh;
    }

    public double getAHbdh() {
        return aHbdh;
    }

    public void setAHbdh(double aHbdh) {
        this.aHbdh = aHbdh;
    }

    public double getAmy() {
        return amy;
    }

    public void setAmy(double amy) {
        this.amy = amy;
    }

    public double getCre() {
        return cre;
    }

    public void setCre(double cre) {
        this.cre = cre;
    }

    public double getUrea() {
        return urea;
    }

    public void setUrea(double urea) {
        this.urea = urea;
    }

    public double getUa() {
        return ua;
    }

    public void setUa(double ua) {
        this.ua = ua;
    }

    public double getCo2() {
        return co2;
    }

    public void setCo2(double co2) {
        this.co2 = co2;
    }

    public double getK() {
        return k;
    }

    public void setK(double k) {
        this.k = k;
    }

    public double getNa() {
        return na;
    }

    public void setNa(double na) {
        this.na = na;
    }

    public double getCa2() {
        return ca2;
    }

    public void setCa2(double ca2) {
        this.ca2 = ca2;
    }

    public double getP() {
        return p;
    }

    public void setP(double p) {
        this.p = p;
    }

    public double getMg2() {
        return mg2;
    }

    public void setMg2(double mg2) {
        this.mg2 = mg2;
    }

    public double getCl() {
        return cl;
    }

    public void setCl(double cl) {
        this.cl = cl;
    }

    public double getTg() {
        return tg;
    }

    public void setTg(double tg) {
        this.tg = tg;
    }

    public double getChol() {
        return chol;
    }

    public void setChol(double chol) {
        this.chol = chol;
    }

    public double getHdlC() {
        return hdlC;
    }

    public void setHdlC(double hdlC) {
        this.hdlC = hdlC;
    }

    public double getLdlC() {
        return ldlC;
    }

    public void setLdlC(double ldlC) {
        this.ldlC = ldlC;
    }

    public double getGlu() {
        return glu;
    }

    public void setGlu(double glu) {
        this.glu = glu;
    }

    public double getGsp() {
        return gsp;
    }

    public void setGsp(double gsp) {
        this.gsp = gsp;
    }

    @Override
    public int getBiochemistryType() {
        return type;
    }

    @Override
    public void setBiochemistryType(int type) {
        // Discards all earlier bits, unlike addBiochemistryType.
        this.type = type;
    }

    @Override
    public void addBiochemistryType(int type) {
        // OR keeps the earlier bits: mask 1 followed by add 4 gives 5. Adding a bit that is
        // already present, or adding 0, leaves the mask unchanged.
        this.type = (this.type | type);
    }

    @Override
    public <T> T getBiochemistryResult(int type) {
        // One shared bit is enough: with mask 5, type 4 or 6 returns this object and type 2
        // returns null. Type 0 always returns null.
        if ((type & this.type) == 0) {
            return null;
        }

        // Unchecked cast: the caller's T sets the static type, and a T that CelercareM1Data does
        // not implement fails with ClassCastException where the result is assigned.
        return (T) this;
    }

    /**
     * 标本性状bit0：是否溶血
     */
    public boolean hasHemolysis() {
        // For sampleCharacter 5 (binary 101), this returns true, hasIcterus returns false and
        // hasLipemia returns true.
        return (sampleCharacter & 0x01) > 0;
    }


    /**
     * 标本性状bit1：是否黄疸
     */
    public boolean hasIcterus() {
        return (sampleCharacter & 0x02) > 0;
    }

    /**
     * 标本性状bit2：是否脂血
     */
    public boolean hasLipemia() {
        return (sampleCharacter & 0x04) > 0;
    }


    /**
     * Replaces the whole word and there is no per-bit setter, so callers combine bits themselves,
     * for example 2 | 4 for icterus plus lipemia.
     */
    public void setSampleCharacter(int sampleCharacter) {
        this.sampleCharacter = sampleCharacter;
    }

    public int getSampleCharacter() {
        return sampleCharacter;
    }
}
