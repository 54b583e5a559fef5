/*
 * Mixes a background track with a list of front segments into a 16-bit stereo WAV file mapped into
 * memory, and reports progress to an AudioMixer.IMixChangeListener. mix reads the inputs one after
 * another in a single Rx stream of samples on the io scheduler. mix2 instead splits the work by
 * segment across a fixed thread pool whose tasks emit two-byte chunks, each tagged with its output
 * offset. Both write a header from getWaveFileHeader, put samples into mapOut and advance
 * outCursor, which a 500 ms main-thread timer compares with finalLength to send progress and
 * completion. The fields hold the state of one run, and getInstence returns a new instance on each
 * call.
 */
package com.lsjwzh.media.audiofactory;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.observers.SerializedSubscriber;
import rx.schedulers.Schedulers;

/**
 * 提速的简化版混音类，不能进行穿插混音
 */

public class AudioFastMixer {
    private static final String TAG = "AudioFastMixer";

    /**
     * Progress counter compared with finalLength by the timer. mix adds 4 per emitted stereo frame
     * and sets it to finalLength on completion. mix2 adds 4 per AudioOutStruct written.
     */
    long outCursor = 0L;
    /**
     * Runs the AudioMixRunnable segment tasks of mix2, so up to 20 segments are mixed at once.
     */
    ExecutorService mixThreadPool = Executors.newFixedThreadPool(20);
    //写文件用到的
    RandomAccessFile rafOut;
    /**
     * Read-write view of the whole output file: the WAV header first, then PCM data. Data offsets
     * are added to WavUtil.HEADER_LENGTH.
     */
    MappedByteBuffer mapOut;
    Observable<AudioOutStruct> outStructObservable;
    // timer进度相关
    Subscription timerOb;

    /**
     * Serialized wrapper around the mix2 subscriber, shared with the pool threads so that they can
     * emit into it.
     */
    Subscriber<? super AudioOutStruct> subscriberBase;

    /**
     * Returns a fresh instance, so each run gets its own cursor, mapping and timer.
     */
    public static AudioFastMixer getInstence() {
        return new AudioFastMixer();
    }

    //第一种实现版本
    public int mix(@NonNull final List<AudioDesc> frontAudios, @NonNull final long finalLength, @NonNull final File mp4AudioFile, final File bgAudioFile,
                   @NonNull AudioParamBase pBgAudioParam, int outPutChannel, float frontWeight, @NonNull final File outFile, final AudioMixer.IMixChangeListener iMixChangeListener) {

        // Every 500 ms on the main thread, reports outCursor as a percentage of finalLength. For
        // example, 441000 of 1764000 bytes gives 25. Completion fires only on exact equality,
        // which the onCompleted handler below guarantees by assigning finalLength.
        timerOb = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (iMixChangeListener != null) {
                            iMixChangeListener.onProgress((int) ((outCursor / (float) finalLength) * 100f));
                        }
                        if (iMixChangeListener != null && outCursor == finalLength) {
                            iMixChangeListener.onComplete();
                            timerOb.unsubscribe();
                        }
                        Log.e(TAG, "mix progress outCursor:" + outCursor + "  finalLength:" + finalLength);
                    }
                });
        AudioTrackStruct audioTrackStruct = new AudioTrackStruct(frontAudios, finalLength);

        try {
            rafOut = new RandomAccessFile(outFile,
                    "rw");
            // FileChannel.map extends the file when the region is past its end, so this sizes the
            // output to header plus finalLength bytes before any sample is written.
            mapOut = rafOut.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, WavUtil.HEADER_LENGTH + finalLength);
            // The header declares 2 channels. The byte rate 176400 is 44100 Hz × 2 channels × 2
            // bytes, and the RIFF size field receives finalLength + HEADER_LENGTH.
            mapOut.put(getWaveFileHeader(finalLength, finalLength + WavUtil.HEADER_LENGTH, pBgAudioParam.sampleRate, 2, 176400L));

            // simpleMix subscribes on the io scheduler, so mix returns 0 at once. Results arrive
            // only through the listener.
            simpleMix(audioTrackStruct, bgAudioFile, mp4AudioFile, outPutChannel)
                    .subscribe(new Subscriber<Short>() {
                        @Override
                        public void onCompleted() {
                            try {
                                rafOut.close();
                                rafOut.getChannel().close();
                            } catch (IOException e) {
                                // A failed close goes through onError, which notifies the listener
                                // and stops the timer. outCursor is still set afterwards.
                                onError(e);
                                e.printStackTrace();
                            }
                            // Lets the timer's equality test see the end and call onComplete.
                            outCursor = finalLength;
                            Log.e(TAG, "Mix Rx Complete!");
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                rafOut.close();
                                rafOut.getChannel().close();
                            } catch (IOException ioe) {
                                e.printStackTrace();
                                ioe.printStackTrace();
                                if (iMixChangeListener != null) {
                                    iMixChangeListener.onError(ioe);
                                }
                            }
                            if (iMixChangeListener != null) {
                                iMixChangeListener.onError(e);
                            }
                            // Stops progress reports after an error, so onComplete is never sent
                            // for this run.
                            timerOb.unsubscribe();
                            Log.e(TAG, "Mix Rx Error!");
                        }

                        @Override
                        public void onNext(Short aShort) {
                            // Each mono short is written twice, low byte first, so that it fills
                            // both the left and right channels of one 4-byte stereo frame.
                            mapOut.put(aShort.byteValue());
                            mapOut.put((byte) (aShort >> 8));
                            mapOut.put(aShort.byteValue());
                            mapOut.put((byte) (aShort >> 8));
                            outCursor += 4;
                        }
                    });
        } catch (IOException e) {
            // Reached when opening or mapping the output fails. No samples are produced, so the
            // timer is stopped here.
            e.printStackTrace();
            timerOb.unsubscribe();
            if (iMixChangeListener != null) {
                iMixChangeListener.onError(e);
            }
        }
        return 0;


    }

    private Observable<Short> simpleMix(final AudioTrackStruct audioTrackStruct, final File fileBG, final File fileMp4Audio, final int outPutChannel) throws IOException {
        // The mix runs only when subscribed, reading the whole background front to back and
        // emitting one short per stereo output frame.
        return Observable.create(new Observable.OnSubscribe<Short>() {
            @Override
            public void call(Subscriber<? super Short> subscriber) {
                try {
                    // Bytes of background consumed so far, in the units compared with AudioDesc
                    // positions: 4 per frame when both tracks are stereo, 2 per frame when the
                    // front is mono.
                    int bgBytePosition = 0;
                    int channelBG = WavUtil.readChannel(fileBG);
                    RandomAccessFile rafBG = new RandomAccessFile(fileBG.getPath(), "r");
                    MappedByteBuffer mapBG = rafBG.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafBG.length());
                    // Only files ending in .wav have their header skipped. Any other background is
                    // read as raw PCM from byte 0.
                    if (fileBG.getPath().endsWith(".wav")) {
                        mapBG.position(WavUtil.HEADER_LENGTH);
                    }
                    short mByte = 0;
                    // An empty list reports an error to the subscriber.
                    if (audioTrackStruct.audioDescs.size() == 0) {
                        subscriber.onError(new Exception());
                    }
                    long finalLen = rafBG.length();
                    if (audioTrackStruct.audioDescs.get(audioTrackStruct.audioDescs.size() - 1).endBytePosition > finalLen) {
                        finalLen = audioTrackStruct.audioDescs.get(audioTrackStruct.audioDescs.size() - 1).endBytePosition;
                    }
                    // The background is read once, in list order. A desc whose begin lies behind
                    // bgBytePosition gets no lead-in, and only what remains of its range can be
                    // mixed.
                    for (AudioDesc audioDesc : audioTrackStruct.audioDescs) {
                        // A front file that is not .wav is taken as stereo without reading a
                        // header.
                        int channelAudioDesc = 2;
                        if (audioDesc.audioPath.endsWith(".wav")) {
                            channelAudioDesc = WavUtil.readChannel(new File(audioDesc.audioPath));
                        }
                        RandomAccessFile rafFront = new RandomAccessFile(audioDesc.audioPath, "r");
                        MappedByteBuffer mapFront = rafFront.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, rafFront.length());
                        if (audioDesc.audioPath.endsWith(".wav")) {
                            mapFront.position(WavUtil.HEADER_LENGTH);
                        }
                        // When both tracks are stereo, the background is copied up to the desc's
                        // begin while the front is skipped in step. No overlap is mixed for this
                        // pairing.
                        if (channelBG == channelAudioDesc && channelAudioDesc == 2) {
                            // 两者都是双声道时只输出背景的一个声道，前景同步跳过，不进行穿插混音
                            while (mapBG.hasRemaining() && bgBytePosition < audioDesc.beginBytePosition) {
                                mByte = 0;
                                if (mapBG.hasRemaining()) {
                                    // Little-endian decode. Java evaluates the left get first, so
                                    // it is the low byte: bytes 0x34, 0x12 give 0x1234.
                                    mByte = (short) (mapBG.get() & 0xff|(mapBG.get() & 0xff)<<8);
                                }
                                subscriber.onNext(mByte);
                                // Discards the right-channel sample of the background frame.
                                mapBG.get();
                                mapBG.get();

                                if (mapFront.hasRemaining()) {
                                    mapFront.get();
                                    mapFront.get();
                                }

                                bgBytePosition += 4;
                            }
                        } else if (channelBG == 2 && channelAudioDesc == 1) {
                            // 当bg是双声道，前景是单声道
                            // 只输出BG，beginBytePosition之前的
                            while (mapBG.hasRemaining() && bgBytePosition < audioDesc.beginBytePosition) {
                                mByte = 0;
                                if (mapBG.hasRemaining()) {
                                    mByte = (short) (mapBG.get() & 0xff|(mapBG.get() & 0xff)<<8);
                                }
                                subscriber.onNext(mByte);
                                mapBG.get();
                                mapBG.get();

                                bgBytePosition += 2;
                            }
                            // 两个歌曲叠在一起的部分
                            while (mapBG.hasRemaining() && bgBytePosition >= audioDesc.beginBytePosition && bgBytePosition <= audioDesc.endBytePosition) {
                                mByte = 0;
                                short frontByte = 0;
                                if (mapBG.hasRemaining()) {
                                    mByte = (short) (mapBG.get() & 0xff|(mapBG.get() & 0xff)<<8);
                                }
                                if (mapFront.hasRemaining()){
                                    frontByte = (short)(mapFront.get() & 0xff|(mapFront.get() & 0xff)<<8);
                                }
                                // The left background sample is combined with the front sample.
                                // The right background sample is then skipped.
                                subscriber.onNext(shortMixer(mByte, frontByte, 0.5f));
                                mapBG.get();
                                mapBG.get();

                                bgBytePosition += 2;
                            }
                        }
                        rafFront.close();
                        rafFront.getChannel().close();
                        Log.e(TAG, "mix complete file:" + audioDesc.audioPath);
                    }
                    //完成最后剩余的部分
                    while (mapBG.hasRemaining()) {
                        mByte = (short) (mapBG.get() & 0xff|(mapBG.get() & 0xff)<<8);
                        subscriber.onNext(mByte);
                        mapBG.get();
                        mapBG.get();
                        bgBytePosition += 2;
                    }

                    rafBG.close();
                    rafBG.getChannel().close();
                    // Completion is sent only after the whole background is consumed. This is what
                    // lets mix set outCursor to finalLength.
                    subscriber.onCompleted();
                    Log.e(TAG, "mix complete All files");
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Adds two samples and subtracts their product scaled by 32767, sharing a sign rule. The
     * result depends only on data1 and data2. Examples: 16384 and 16384 give 32768 − 8192 = 24576.
     * −16384 and −16384 give −32768 + 8192 = −24576. 16384 and −16384 give 0 + 8192 = 8192. The
     * product fits in an int, since |a·b| ≤ 2^30.
     */
    private static Short shortMixer(short data1, short data2, float weight) {
        int data_mix;
        if (data1 < 0 && data2 < 0) {
            data_mix = (data1 + data2) - (data1 * data2 / -(int) (Math.pow(2d, 15) - 1));
        } else {
            data_mix = (data1 + data2) - (data1 * data2 / (int) (Math.pow(2d, 15) - 1));
        }
        // Clamps to the 16-bit range. For example, −32768 and −32768 give −65536 + 32769 = −32767,
        // already in range.
        if (data_mix > Short.MAX_VALUE) {
            data_mix = Short.MAX_VALUE;
        } else if (data_mix < Short.MIN_VALUE) {
            data_mix = Short.MIN_VALUE;
        }
        return (short) data_mix;
    }

    /**
     * Builds the 44-byte PCM WAV header. Each length is written as 4 little-endian bytes, so
     * values above 32 bits lose their high bits. Block align (4) and bits per sample (16) are
     * fixed, whatever channels is.
     */
    private byte[] getWaveFileHeader(long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) {
        return new byte[]{
                'R', 'I', 'F', 'F',
                (byte) (totalDataLen & 0xff),//数据大小
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',//WAVE
                'f', 'm', 't', ' ',//'fmt '
                16, 0, 0, 0,//过渡字节
                1, 0,//格式类别
                (byte) channels, 0,//通道数
                (byte) (longSampleRate & 0xff),//采样率
                (byte) ((longSampleRate >> 8) & 0xff),
                (byte) ((longSampleRate >> 16) & 0xff),
                (byte) ((longSampleRate >> 24) & 0xff),
                (byte) (byteRate & 0xff),//每秒字节数 =通道数*采样频率*采样位数/8
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                4, 0,// 块对齐=通道数*采样位数/8
                16, 0,//采样位数
                'd', 'a', 't', 'a',
                (byte) (totalAudioLen & 0xff),//音频数据字节数
                (byte) ((totalAudioLen >> 8) & 0xff),
                (byte) ((totalAudioLen >> 16) & 0xff),
                (byte) ((totalAudioLen >> 24) & 0xff)};
    }

    // 第二版，基于并行混音的版本
    public int mix2(@NonNull final List<AudioDesc> frontAudios, @NonNull final long finalLength, @NonNull final File mp4AudioFile, final File bgAudioFile,
                    @NonNull AudioParamBase pBgAudioParam, int outPutChannel, float frontWeight, @NonNull final File outFile, final AudioMixer.IMixChangeListener iMixChangeListener) {

        // This version cuts the output into per-desc segments mixed in parallel. Each written
        // chunk carries its own offset, so arrival order does not matter.
        AudioTrackStruct audioTrackStruct = new AudioTrackStruct(frontAudios, finalLength);

        try {
            rafOut = new RandomAccessFile(outFile,
                    "rw");
            mapOut = rafOut.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, WavUtil.HEADER_LENGTH + finalLength);
            mapOut.put(getWaveFileHeader(finalLength, finalLength + WavUtil.HEADER_LENGTH, pBgAudioParam.sampleRate, 2, 176400L));

            // Subscribing starts simpleMix2 on the io scheduler, which submits one pool task per
            // desc.
            outStructObservable = simpleMix2(audioTrackStruct, bgAudioFile, mp4AudioFile, outPutChannel);
            // Pool threads can emit faster than the writer. onBackpressureBuffer queues the
            // surplus, and observeOn delivers onNext calls one at a time on an io thread, so
            // mapOut's position and put are never interleaved.
            outStructObservable
                    .onBackpressureBuffer()
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<AudioOutStruct>() {
                        @Override
                        public void onCompleted() {
                            try {
                                rafOut.close();
                                rafOut.getChannel().close();
                            } catch (IOException e) {
                                onError(e);
                                e.printStackTrace();
                            }
                            outCursor = finalLength;
                            Log.e(TAG, "Mix Rx Complete!");
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                rafOut.close();
                                rafOut.getChannel().close();
                            } catch (IOException ioe) {
                                e.printStackTrace();
                                ioe.printStackTrace();
                                if (iMixChangeListener != null) {
                                    iMixChangeListener.onError(ioe);
                                }
                            }
                            if (iMixChangeListener != null) {
                                iMixChangeListener.onError(e);
                            }
                            // The timer is set only after this subscription starts.
                            if (timerOb != null) {
                                timerOb.unsubscribe();
                            }
                            Log.e(TAG, "Mix Rx Error!");
                        }

                        @Override
                        public void onNext(AudioOutStruct audioOutStruct) {
                            // Writes are placed absolutely, since segments finish in any order.
                            // Only the 2 bytes at positionStart are written, and the next 2 bytes
                            // of the frame are not touched here.
                            mapOut.position(WavUtil.HEADER_LENGTH + audioOutStruct.positionStart);
                            mapOut.put(audioOutStruct.data);
                            // Each struct stands for one 4-byte output frame, so the cursor moves
                            // by 4 although 2 bytes were written.
                            outCursor += 4;
                        }
                    });
            // The completion test is >= because simpleMix2 never completes. The end is known only
            // when the summed frames reach finalLength. The output file is then closed and
            // onComplete sent once before the timer stops itself.
            timerOb = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (iMixChangeListener != null) {
                                iMixChangeListener.onProgress((int) ((outCursor / (float) finalLength) * 100f));
                            }
                            if (iMixChangeListener != null && outCursor >= finalLength) {
                                iMixChangeListener.onComplete();
                                try {
                                    if (rafOut != null) {
                                        rafOut.close();
                                        rafOut.getChannel().close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                timerOb.unsubscribe();
                            }
                            Log.e(TAG, "mix progress outCursor:" + outCursor + "  finalLength:" + finalLength);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            if (iMixChangeListener != null) {
                iMixChangeListener.onError(e);
            }
        }
        // Returns at once. Progress, completion and errors come through the listener.
        return 0;
    }

    /**
     * Same write as the onNext handler of mix2, with a guard for when no output is mapped yet.
     */
    private void outPutFile(AudioOutStruct audioOutStruct) {
        if (mapOut != null) {
            mapOut.position(WavUtil.HEADER_LENGTH + audioOutStruct.positionStart);
            mapOut.put(audioOutStruct.data);
            outCursor += 4;
        }
    }

    private Observable<AudioOutStruct> simpleMix2(final AudioTrackStruct audioTrackStruct, final File fileBG, final File fileMp4Audio, final int outPutChannel) throws IOException {
        return Observable.create(new Observable.OnSubscribe<AudioOutStruct>() {
            @Override
            public void call(Subscriber<? super AudioOutStruct> subscriber) {

                // Kept so that pool threads, which sit outside this call, can emit into the same
                // subscriber, serialized since they emit at once. This stream never calls
                // onCompleted. The end is detected only by the mix2 timer through outCursor, and a
                // failed segment ends it through onError.
                subscriberBase = new SerializedSubscriber<AudioOutStruct>(subscriber);
                // Output offset at which the next segment starts. For each desc it moves by (end −
                // begin) × 2.
                int bgBytePosition = 0;
                // Its return value is not kept.
                WavUtil.readChannel(fileBG);

                // An empty list reports an error, and then no task is submitted.
                if (audioTrackStruct.audioDescs.size() == 0) {
                    subscriber.onError(new Exception());
                }

                for (AudioDesc audioDesc : audioTrackStruct.audioDescs) {
                    AudioMixStruct audioOrg, audioBG, audioFront;
                    audioOrg = audioBG = audioFront = null;

                    // The original track supplies the part of each segment before its front
                    // starts. It is always read as stereo from fileMp4Audio.
                    audioOrg = new AudioMixStruct();
                    audioOrg.mixFile = fileMp4Audio;
                    audioOrg.audioChannel = 2;
                    audioOrg.inputBytePositionStart = bgBytePosition;
                    // AudioDesc byte positions are counted on the mono front track, so they are
                    // doubled for 2-channel sources. For example, beginBytePosition 1000 means the
                    // original track is read up to byte 1999 (the end is exclusive, as for the
                    // other inputs, so a front that begins at 0 maps nothing of the original).
                    audioOrg.inputBytePositionEnd = (int) audioDesc.beginBytePosition * 2;
                    // Without a background file, the task mixes with silence in place of
                    // background samples.
                    if (fileBG != null) {
                        audioBG = new AudioMixStruct();
                        audioBG.mixFile = fileBG;
                        audioBG.audioChannel = 2;
                        audioBG.inputBytePositionStart = bgBytePosition;
                        audioBG.inputBytePositionEnd = (int) audioDesc.endBytePosition * 2;
                    }
                    File fileFront = new File(audioDesc.audioPath);
                    // A segment whose front file is missing gets no front input and is mixed from
                    // the original track alone.
                    if (fileFront.exists()) {
                        audioFront = new AudioMixStruct();
                        audioFront.mixFile = new File(audioDesc.audioPath);
                        audioFront.audioChannel = 1;
                        audioFront.inputBytePositionStart = (int) audioDesc.beginBytePosition;
                        audioFront.inputBytePositionEnd = (int) audioDesc.endBytePosition;
                    }
                    // Example: at bgBytePosition 0, with begin 1000 and end 3000, the task covers
                    // output bytes 0 to 6000. It reads original bytes 0 to 2000, background bytes
                    // 0 to 6000 and front bytes 1000 to 3000. The next segment then starts at
                    // 4000.
                    mixThreadPool.execute(new AudioMixRunnable(audioOrg, audioBG, audioFront, bgBytePosition, bgBytePosition + (int) audioDesc.endBytePosition * 2));
                    bgBytePosition += ((int) audioDesc.endBytePosition - (int) audioDesc.beginBytePosition) * 2;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Mixes one segment on a pool thread and emits each output frame as an AudioOutStruct with its
     * absolute data offset.
     */
    class AudioMixRunnable implements Runnable {
        AudioMixStruct audioOrg;
        AudioMixStruct audioBG;
        AudioMixStruct audioFront;
        /**
         * Data-section offsets. The end is inclusive, because the loop in run uses <=.
         */
        int outPositionStart;
        int outPositionEnd;

        public AudioMixRunnable(@NonNull AudioMixStruct audioOrg, AudioMixStruct audioBG, AudioMixStruct audioFront, int outPositionStart, int outPositionEnd) {
            this.audioOrg = audioOrg;
            this.audioBG = audioBG;
            this.audioFront = audioFront;
            this.outPositionStart = outPositionStart;
            this.outPositionEnd = outPositionEnd;
        }

        @Override
        public void run() {
            try {
                RandomAccessFile rafOrg = new RandomAccessFile(audioOrg.mixFile, "r");
                // Maps only this segment's window of the original track, so reads start at
                // inputBytePositionStart.
                MappedByteBuffer mapOrg = rafOrg.getChannel().map(FileChannel.MapMode.READ_ONLY, audioOrg.inputBytePositionStart, audioOrg.inputBytePositionEnd - audioOrg.inputBytePositionStart);
                MappedByteBuffer mapBg = null;
                if (audioBG != null && audioBG.mixFile.exists()) {
                    RandomAccessFile rafBG = new RandomAccessFile(audioBG.mixFile, "r");
                    mapBg = rafBG.getChannel().map(FileChannel.MapMode.READ_ONLY, audioBG.inputBytePositionStart, audioBG.inputBytePositionEnd - audioBG.inputBytePositionStart);
                }
                RandomAccessFile rafFront = null;
                MappedByteBuffer mapFront = null;
                if (audioFront != null && audioFront.mixFile.exists()) {
                    Log.e(TAG, "(int) audioDesc.beginBytePosition:" + audioFront.inputBytePositionEnd);
                    rafFront = new RandomAccessFile(audioFront.mixFile, "r");
                    long frontMapLength = 0;
                    // The front window is capped at the file length. The mapping starts after the
                    // WAV header, so the front is read from its first sample, and the header is
                    // taken off the mapped size.
                    if (audioFront.inputBytePositionEnd - audioFront.inputBytePositionStart > rafFront.length()) {
                        frontMapLength = rafFront.length();
                    } else {
                        frontMapLength = (audioFront.inputBytePositionEnd - audioFront.inputBytePositionStart);
                    }
                    mapFront = rafFront.getChannel().map(FileChannel.MapMode.READ_ONLY, WavUtil.HEADER_LENGTH, frontMapLength - WavUtil.HEADER_LENGTH);
                }

                short mByte = 0;
                short frontByte = 0;
                // One pass per 4-byte output frame, both ends included. A span of 4000 bytes gives
                // i = 0, 4, …, 4000, which is 1001 frames.
                for (int i = 0; i <= outPositionEnd - outPositionStart; i += 4) {
                    AudioOutStruct audioOutStruct = new AudioOutStruct();
                    audioOutStruct.data = new byte[2];
                    mByte = 0;
                    // Reads one background sample and skips the other channel when the input is
                    // stereo. If only one byte is left, the underflow is caught and the sample
                    // stays 0.
                    if (mapBg != null && mapBg.hasRemaining()) {
                        try {
                            mByte = (short) (mapBg.get() & 0xff | (mapBg.get() & 0xff) << 8);
                        } catch (BufferUnderflowException e) {
                            e.printStackTrace();
                        }
                        if (audioBG.audioChannel == 2) {
                            if (mapBg.hasRemaining()) {
                                mapBg.get();
                            }
                            if (mapBg.hasRemaining()) {
                                mapBg.get();
                            }
                        }
                    }
                    frontByte = 0;
                    // Before the front segment starts, the second mix input comes from the
                    // original track. After that, it comes from the front file. A segment whose
                    // front file is missing takes it from the original alone.
                    if (audioFront == null || i < audioFront.inputBytePositionStart) {
                        if (mapOrg.hasRemaining()) {
                            try {
                                frontByte = (short) (mapOrg.get() & 0xff | (mapOrg.get() & 0xff) << 8);
                            } catch (BufferUnderflowException e) {
                                e.printStackTrace();
                            }
                        }
                        // The original's second channel is skipped according to the background's
                        // channel count, moving 4 bytes per frame.
                        if (audioBG.audioChannel == 2) {
                            if (mapOrg.hasRemaining()) {
                                mapOrg.get();
                            }
                            if (mapOrg.hasRemaining()) {
                                mapOrg.get();
                            }
                        }
                    } else {
                        // A mono front gives 2 bytes per frame, and nothing is skipped.
                        if (mapFront != null && mapFront.hasRemaining()) {
                            try {
                                frontByte = (short) (mapFront.get() & 0xff | (mapFront.get() & 0xff) << 8);
                            } catch (BufferUnderflowException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The mixed sample is stored low byte first. Its offset is the segment start
                    // plus i, and positionEnd marks the 2 bytes written.
                    mByte = shortMixer(mByte, frontByte, 0.5f);
                    audioOutStruct.data[0] = (byte) (mByte);
                    audioOutStruct.data[1] = (byte) (mByte >> 8);
                    audioOutStruct.positionStart = outPositionStart + i;
                    audioOutStruct.positionEnd = audioOutStruct.positionStart + 2;
                    // simpleMix2 assigns subscriberBase before submitting any task.
                    if (subscriberBase != null) {
                        subscriberBase.onNext(audioOutStruct);
                    }
                }
                if (rafFront != null) {
                    rafFront.close();
                    rafFront.getChannel().close();
                }
                Log.e(TAG, "mix complete file outPosition:" + outPositionStart);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed segment ends the whole stream. The onError handler of mix2 then closes
                // the output and notifies the listener.
                subscriberBase.onError(e);
            }
        }
    }

    /**
     * One input of a segment: its file, its channel count and the byte window
     * [inputBytePositionStart, inputBytePositionEnd) read from it.
     */
    class AudioMixStruct {
        public File mixFile;
        public int audioChannel;
        public int audioSampleRate = 44100;
        public int inputBytePositionStart;
        public int inputBytePositionEnd;
    }

    /**
     * One mixed 16-bit sample, little-endian in data, with its offset in the data section.
     * positionEnd is positionStart + 2.
     */
    class AudioOutStruct {
        public byte[] data;
        public int positionStart;
        public int positionEnd;
    }

}
