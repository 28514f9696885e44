/*
 * Reads the phone, trimmed, and the password as typed, checks the connection and posts both to
 * login. On success it stores the first user of the answer through SharedPrefManager, clears the
 * back stack and puts Home in the container. A refused sign-in shows the server's message; a
 * missing body or a network failure shows a generic error.
 */
package com.velleren.freshfish.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.models.User_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a client in with phone and password, stores the client and opens Home.
 */
public class Login extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ((MainActivity) getActivity()).showScreen(getString(R.string.login));
        EditText phone = view.findViewById(R.id.phone);
        EditText password = view.findViewById(R.id.password);
        Button login = view.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new ConnectionDetection(getContext()).isConnected()) {
                    Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                Api_Service api_service = Config.getClient().create(Api_Service.class);
                // Only the phone is trimmed, so spaces in the password are sent as part of it.
                api_service.login(phone.getText().toString().trim(), password.getText().toString()).enqueue(new Callback<User_Response>() {
                    @Override
                    public void onResponse(Call<User_Response> call, Response<User_Response> response) {
                        User_Response body = response.body();
                        if (body == null) {
                            Toast.makeText(getContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        } else if (body.getSuccess() == 1) {
                            // A successful answer must carry at least one user in product; only
                            // the first is stored, with its id, name and phone.
                            SharedPrefManager.getInstance(getContext()).userLogin(body.getProduct().get(0));
                            // Home takes the place of every screen before it, as the one the app opens on.
                            getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            // No addToBackStack here, so Back from this Home leaves the activity.
                            getParentFragmentManager().beginTransaction().replace(R.id.container, new Home()).commit();
                        } else {
                            Toast.makeText(getContext(), body.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<User_Response> call, Throwable t) {
                        Toast.makeText(getContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return view;
    }
}
