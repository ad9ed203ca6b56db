/*
 * Loads the user's Nest structures, keeps the list, and maps two fixed buttons to its first and
 * second entries. getNestStructuresAndRefresh may emit several lists; the stream keeps the first
 * non-null, non-empty one, or an empty list if the source completes without one, and hands it to
 * the callbacks. The structure buttons rely on loadNestStructures having delivered a list with
 * enough entries.
 */
package io.intrepid.febrezehome.presenters;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.NestDatastore;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.utils.CrashlyticsLogTransformer;
import io.intrepid.febrezehome.utils.MainThreadTransformer;
import io.intrepid.febrezehome.utils.RxUtils;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

public class NestStructuresPresenter extends SubscriptionPresenter {
    public static final String CRASHLYTICS_LOAD_NEST_STRUCTURES_MSG =
            "NestStructuresPresenter, loadNestStructures()";

    final NestDatastore nestDatastore;
    final Callbacks callbacks;

    /**
     * Null until the first load delivers, and possibly empty afterwards; package-private, so
     * classes in this package can read it.
     */
    List<NestStructure> structures;

    public NestStructuresPresenter(Callbacks callbacks, NestDatastore nestDatastore) {
        this.callbacks = callbacks;
        this.nestDatastore = nestDatastore;
    }

    /**
     * Needs a loaded list with at least one entry; otherwise get throws, a NullPointerException
     * before loading or an IndexOutOfBoundsException on an empty list.
     */
    public void structureAClicked() {
        callbacks.onStructureSelected(structures.get(0));
    }

    /**
     * Needs at least two loaded structures for the same reason.
     */
    public void structureBClicked() {
        callbacks.onStructureSelected(structures.get(1));
    }

    public void loadNestStructures() {
        Subscription sub = nestDatastore
                .getNestStructuresAndRefresh()
                .filter(new Func1<List<NestStructure>, Boolean>() {
                    @Override
                    public Boolean call(List<NestStructure> nestStructures) {
                        // Null and empty emissions are skipped, so only a list with content can
                        // end the wait.
                        return nestStructures != null && !nestStructures.isEmpty();
                    }
                })
                .firstOrDefault(Collections.<NestStructure>emptyList())
                .compose(new CrashlyticsLogTransformer<List<NestStructure>>(
                        CRASHLYTICS_LOAD_NEST_STRUCTURES_MSG))
                .compose(new MainThreadTransformer<List<NestStructure>>())
                .subscribe(new RxUtils.SpinnerSubscriber<List<NestStructure>>(callbacks) {
                    @Override
                    public void onNext(List<NestStructure> nestStructures) {
                        onStructuresLoaded(nestStructures);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Runs SpinnerSubscriber's own error handling before showing the message.
                        super.onError(throwable);
                        callbacks.onErrorMessage(R.string.error_loading_nest_structures,
                                getMoreInfoFromThrowable(throwable));
                    }
                });
        registerSubscription(sub);
    }

    private void onStructuresLoaded(List<NestStructure> structures) {
        this.structures = structures;
        callbacks.onStructuresLoaded(structures);
    }

    public interface Callbacks extends RxUtils.SpinnerCallbacks {
        void onStructuresLoaded(List<NestStructure> structures);

        void onStructureSelected(NestStructure structure);
    }
}
