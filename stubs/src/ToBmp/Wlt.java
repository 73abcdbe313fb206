// Stand-in for the ID-card photo decoder native library (ToBmp.Wlt): no decoder here, so no photo is ever decoded.
package ToBmp;

public class Wlt {

    /** 把身份证照片数据解成 BMP 写进 bmp，返回写入的字节数；这里没有解码库，总是返回 0（未解出）。 */
    public int GetBmpByBuffNoLic(byte[] wlt, byte[] bmp) {
        return 0;
    }
}
