/*
 * An API call that links a decoded auth token to an account. The constructor decodes the token
 * from the connection config, and execute checks the inputs and asks the credential store to fetch
 * the account. dispatchResult then hands the outcome to the listener and records success.
 */
package federated.auth;

import java.util.Objects;

import api.ApiChannel;
import api.CallResult;
import api.SuccessResult;
import client.CredentialStore;
import client.TaskCallback;
import core.CredentialRequest;
import provider.ConnectionConfig;
import support.ObjectDecoder;
import tasks.TaskSource;
import validation.Preconditions;

public final class LinkFederatedCredentialCall extends ApiCall {
    public final AuthToken authToken;

    public LinkFederatedCredentialCall(ConnectionConfig connectionConfig) {
        super(2);
        this.authToken = ObjectDecoder.decode(connectionConfig, null);
    }

    @Override
    public final String getName() {
        return "linkFederatedCredential";
    }

    @Override
    public final void execute(TaskSource taskSource, CallContext callContext) {
        // The callback is stored before the fetch starts, and the account id is read from
        // accountIdSource at execute time rather than in the constructor.
        this.callback = new TaskCallback(this, taskSource, 6);
        FederatedCredential federatedCredential = new FederatedCredential(accountIdSource.getAccountId(), this.authToken);
        ApiClient apiClient = this.client;
        // These checks throw for a null context or client, an empty account id or a null token
        // before any fetch starts.
        Objects.requireNonNull(callContext);
        Preconditions.checkNotEmpty(federatedCredential.accountId);
        Preconditions.checkNotNull(federatedCredential.authToken);
        Objects.requireNonNull(apiClient, "null reference");
        CredentialStore credentialStore = callContext.store;
        String accountId = federatedCredential.accountId;
        AuthToken authToken = federatedCredential.authToken;
        CredentialRequest credentialRequest = new CredentialRequest(apiClient, CallContext.defaultOptions);
        Objects.requireNonNull(credentialStore);
        Preconditions.checkNotEmpty(accountId);
        Objects.requireNonNull(authToken, "null reference");
        // The ResultHandler carries the store, the token and the request so the fetch result can
        // be handled with them.
        credentialStore.fetch(accountId, new ResultHandler(credentialStore, authToken, credentialRequest));
    }

    @Override
    public final void dispatchResult() {
        // The result is delivered to the listener's target before setResult marks the call
        // successful.
        CallResult result = ResultFactory.create(this.source, this.response);
        ((ApiChannel) this.listener).deliver(this.target, result);
        setResult(new SuccessResult(result));
    }
}
