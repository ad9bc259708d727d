/*
 * Runs a staged network speed test on an RxJava io thread and posts the shared SpeedTestData to
 * resultSink each time the stage changes. Stages go 2, 3, 4, then 5 repeatedly while the
 * SpeedMonitor thread is alive, then 6. The early stages are one second apart and samples 600 ms
 * apart. A volatile cancelled flag, reset when runSpeedTest starts, is checked between stages and
 * ends the work early. The Observer's methods are all empty, so results reach callers only through
 * resultSink.
 */
package app.net.speedtest;

import app.wifi.feature.home.speed.NetworkProbe;
import app.wifi.feature.home.speed.SpeedMonitor;
import app.wifi.feature.home.speed.SpeedTestData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SpeedViewModel extends ViewModel {

    public SpeedTestData result = new SpeedTestData();


    public MutableLiveData<SpeedTestData> resultSink = new MutableLiveData<>();


    /**
     * Read by the worker thread; volatile makes a write from another thread visible at the next
     * check.
     */
    public volatile boolean cancelled;



    public SpeedMonitor monitor = new SpeedMonitor();

    public MutableLiveData<SpeedTestData> getResultSink() {
        return resultSink;
    }

    /**
     * 开始测速
     */

    public void runSpeedTest() {

        cancelled = false;
        monitor.setRunning(false);
        // Stage -1 is set but never posted, so observers first see stage 2.
        result.setStage(-1);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                result.setStage(2);
                // Every post passes the same result object, so an observer reads whatever fields
                // hold when it runs, not a snapshot.
                resultSink.postValue(result);
                // The probe's speed is published only as stage 3, after a one-second pause and a
                // cancel check.
                int speed = NetworkProbe.measure();
                Thread.sleep(1000);
                if (cancelled) {

                    return;
                }
                result.setStage(3);
                result.setSpeed(speed);
                resultSink.postValue(result);
                Thread.sleep(1000);
                result.setStage(4);
                resultSink.postValue(result);
                Thread thread = new Thread(monitor);
                thread.start();
                Thread.sleep(1000);

                if (cancelled) {

                    return;
                }

                // report the sampled speed while the monitor thread is running
                do {
                    if (cancelled) {

                        return;
                    }
                    // Because the loop is do-while, at least one stage-5 sample is posted even if
                    // the monitor thread has already finished.
                    long currentSpeed = monitor.getSampler().getCurrentSpeed();

                    result.setStage(5);
                    result.setSpeed((int) currentSpeed);
                    resultSink.postValue(result);
                    Thread.sleep(600);

                } while (thread.isAlive());
                if (cancelled) {

                    return;
                }
                result.setStage(6);
                // The final stage reports the sampler's average, cast to int, instead of the last
                // sample.
                result.setSpeed((int) monitor.getSampler().getAverage());
                resultSink.postValue(result);

            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer value) {
            }

            @Override
            public void onError(Throwable t) {


            }

            @Override
            public void onComplete() {
            }
        });
    }



}
