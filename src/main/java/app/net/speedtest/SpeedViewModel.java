package app.net.speedtest;

import app.wifi.feature.home.speed.NetworkProbe;
import app.wifi.feature.home.speed.SpeedMonitor;
import app.wifi.feature.home.speed.SpeedTestData;

import base.lifecycle.BaseViewModel;
import base.lifecycle.ResultSink;

import reactive.stream.Observable;
import reactive.stream.Observer;
import reactive.stream.StreamEmitter;
import reactive.stream.Task;
import reactive.stream.handle.Emitter;
import reactive.stream.schedule.Schedulers;

public class SpeedViewModel extends BaseViewModel {

    public SpeedTestData result = new SpeedTestData();


    public ResultSink<SpeedTestData> resultSink = new ResultSink<>();


    public volatile boolean cancelled;



    public SpeedMonitor monitor = new SpeedMonitor();

    public ResultSink<SpeedTestData> getResultSink() {
        return resultSink;
    }

    /**
     * 开始测速
     */

    public void runSpeedTest() {

        cancelled = false;
        monitor.setRunning(false);
        result.setStage(-1);
        Observable.create(new Task<Integer>() {
            @Override
            public void execute(StreamEmitter<Integer> emitter) throws Exception {

                result.setStage(2);
                resultSink.emit(result);
                int speed = NetworkProbe.measure();
                Thread.sleep(1000);
                if (cancelled) {

                    return;
                }
                result.setStage(3);
                result.setSpeed(speed);
                resultSink.emit(result);
                Thread.sleep(1000);
                result.setStage(4);
                resultSink.emit(result);
                Thread thread = new Thread(monitor);
                thread.start();
                Thread.sleep(1000);

                if (cancelled) {

                    return;
                }

                // report the sampled speed while the monitor thread is running
                while (thread.isAlive()) {
                    if (cancelled) {

                        return;
                    }
                    long currentSpeed = monitor.getSampler().getCurrentSpeed();

                    result.setStage(5);
                    result.setSpeed((int) currentSpeed);
                    resultSink.emit(result);
                    Thread.sleep(600);

                }
                if (cancelled) {

                    return;
                }
                result.setStage(6);
                result.setSpeed((int) monitor.getSampler().getAverage());
                resultSink.emit(result);

            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Emitter emitter) {

            }

            @Override
            public void onError(Throwable t) {


            }
        });
    }



}
