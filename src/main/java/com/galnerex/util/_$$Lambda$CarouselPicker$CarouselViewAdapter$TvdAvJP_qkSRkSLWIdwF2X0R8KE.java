package com.galnerex.util;

import android.view.View;

import com.galnerex.loginobservers.CarouselPickerObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.User;

import java.util.Iterator;
import java.util.Objects;

/**
 * Click handler for one user entry. It passes that user's username to every registered carousel
 * observer.
 */
public final class _$$Lambda$CarouselPicker$CarouselViewAdapter$TvdAvJP_qkSRkSLWIdwF2X0R8KE implements View.OnClickListener {
    public final CarouselPicker.CarouselViewAdapter f$0;
    public final User f$1;

    public _$$Lambda$CarouselPicker$CarouselViewAdapter$TvdAvJP_qkSRkSLWIdwF2X0R8KE(CarouselPicker.CarouselViewAdapter carouselViewAdapter, User user) {
        this.f$0 = carouselViewAdapter;
        this.f$1 = user;
    }

    @Override
    public final void onClick(View view) {
        CarouselPicker.CarouselViewAdapter carouselAdapter = this.f$0;
        User selectedUser = this.f$1;
        // This throws if no adapter was captured, even though the adapter is not used further.
        Objects.requireNonNull(carouselAdapter);
        String username = selectedUser.username;
        // Observers are called in the order the collection iterates. A null selected user fails
        // before any observer is called.
        Iterator<CarouselPickerObserver> it = AppData.mCarouselObserver.iterator();
        while (it.hasNext()) {
            it.next().onDataChanged(username);
        }
    }
}
