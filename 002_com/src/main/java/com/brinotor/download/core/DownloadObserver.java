/*
 * Sorts each DownloadStore notification by its argument into typed callbacks. A null argument,
 * sent by bulk status changes and by notifyChanged, delivers the whole configuration map. The
 * UPDATE_ACTION string, sent when a task is removed, calls onUpdateAction. A configuration goes to
 * onConfigurationChanged when notified is set, else to onFailed when its status is 6, else to
 * onConfigurationUpdated.
 */
package com.brinotor.download.core;

import com.brinotor.download.exception.DownloadException;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class DownloadObserver implements Observer {

	@Override
	public void update(Observable observable, Object obj) {
		if(obj == null){
			onConfigurationsLoaded(DownloadStore.getInstance().getConfigurations());
		}else if(obj.equals(DownloadStore.UPDATE_ACTION)){
		    onUpdateAction();
        }else if(obj instanceof DownloadFileConfiguration){
			DownloadFileConfiguration configuration = (DownloadFileConfiguration) obj;
			// notified is tested first, so a configuration with status 6 and notified set still
			// reaches onConfigurationChanged.
			if(configuration.isNotified()){
				onConfigurationChanged(configuration);
			}else if(configuration.getDownloadEntity().getStatus() == 6){
			    onFailed(configuration, configuration.getDownloadException());
            } else{
				onConfigurationUpdated((DownloadFileConfiguration)obj);
			}
		}
	}

    public void onUpdateAction(){
        // without implementation
    }

	public abstract void onConfigurationsLoaded(HashMap<String, DownloadFileConfiguration> configurations);
	
	public void onConfigurationChanged(DownloadFileConfiguration configuration){
		// without implementation
	}
	
	public abstract void onConfigurationUpdated(DownloadFileConfiguration configuration);
	
    public abstract void onFailed(DownloadFileConfiguration configuration, DownloadException downloadException);
	
}
