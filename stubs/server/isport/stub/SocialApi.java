package isport.stub;

/**
 * Part 2 of the stand-in for the app's servers (not part of the app): registers the friends,
 * states and exercises parts of the /adsport/ API (FriendsApi, StatesApi, ExerciseApi; data in
 * SocialStore) and runs the chat socket server (ChatServer) beside the HTTP server: started with
 * StubServer.start, stopped with StubServer.stop. Its port: ChatServer.port(), for the app's
 * setting isport.chat=127.0.0.1:PORT.
 */
public final class SocialApi {

	private SocialApi() {
	}

	static void register() {
		FriendsApi.register();
		StatesApi.register();
		ExerciseApi.register();
		StubServer.onStart(() -> {
			try {
				ChatServer.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException("chat server: " + e, e);
			}
		});
		StubServer.onStop(ChatServer::stop);
	}
}
