/*
 * Holds the voice, speed, pitch, volume and engine strings that TtsManager.setParam forwards to
 * the synthesizer. The public no-arg constructor keeps the field defaults, while Builder copies
 * all five of its own fields, so a builder setter left uncalled yields null rather than the
 * default.
 */
package com.mitano.lancareweb.iflytek.tts;

public class TtsParam {
    private String voicer = "xiaoyan";//默认发音人
    private String voiceSpeed = "50";//默认语速
    private String voicePitch = "50";//默认音调
    private String voiceVolume = "50";//默认音量
    private String mEngineType = "cloud";//合成引擎类型

    /**
     * Overwrites every default, even with null: new Builder().voicer("xiaoyan").build() ends with
     * speed, pitch, volume and engine type all null.
     */
    private TtsParam(Builder builder) {
        this.voicer = builder.voicer;
        this.voiceSpeed = builder.voiceSpeed;
        this.voicePitch = builder.voicePitch;
        this.voiceVolume = builder.voiceVolume;
        this.mEngineType = builder.mEngineType;
    }

    public TtsParam() {
    }

    public String getVoicer() {
        return voicer;
    }

    public void setVoicer(String voicer) {
        this.voicer = voicer;
    }

    public String getVoiceSpeed() {
        return voiceSpeed;
    }

    public void setVoiceSpeed(String voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
    }

    public String getVoicePitch() {
        return voicePitch;
    }

    public void setVoicePitch(String voicePitch) {
        this.voicePitch = voicePitch;
    }

    public String getVoiceVolume() {
        return voiceVolume;
    }

    public void setVoiceVolume(String voiceVolume) {
        this.voiceVolume = voiceVolume;
    }

    public String getmEngineType() {
        return mEngineType;
    }

    public void setmEngineType(String mEngineType) {
        this.mEngineType = mEngineType;
    }

    /**
     * Its fields start null and each setter returns the builder for chaining; build may be called
     * at any point and takes the values set so far.
     */
    public static class Builder{
        private String voicer;
        private String voiceSpeed;
        private String voicePitch;
        private String voiceVolume;
        private String mEngineType;

        public Builder() {
        }

        public Builder voicer(String voicer){
            this.voicer = voicer;
            return this;
        }

        public Builder speed(String voiceSpeed){
            this.voiceSpeed = voiceSpeed;
            return this;
        }

        public Builder pitch(String voicePitch){
            this.voicePitch = voicePitch;
            return this;
        }

        public Builder volume(String voiceVolume){
            this.voiceVolume = voiceVolume;
            return this;
        }

        public Builder engineType(String mEngineType){
            this.mEngineType = mEngineType;
            return this;
        }

        public TtsParam build(){
            return new TtsParam(this);
        }
    }
}
